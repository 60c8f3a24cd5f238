/*
 * WebView with JavaScript and DOM storage switched on at construction. Its load ignores a null or
 * empty URL, and its listener setters take the project's client subclasses.
 */
package com.galvivo.third.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HiveWebView extends WebView {

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void load(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        setWebChromeClient(listener);
    }

    public void setWebViewClientListener(IWebClientListener listener) {
        setWebViewClient(listener);
    }
}
