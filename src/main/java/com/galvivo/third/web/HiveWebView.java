package com.galvivo.third.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view:
 */
public class HiveWebView extends WebView {

    public HiveWebView(Context context) {
        super(context);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new IWebClientListener());
        setWebChromeClient(new IWebChromeClientListener());
    }

    public void load(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(url);
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        setWebChromeClient(listener);
    }

    public void setWebViewClientListener(IWebClientListener listener) {
        setWebViewClient(listener);
    }

    @Override
    public void destroy() {
        stopLoading();
        setWebChromeClient(null);
        super.destroy();
    }
}
