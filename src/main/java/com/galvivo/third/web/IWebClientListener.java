package com.galvivo.third.web;

import android.webkit.WebViewClient;

/**
 * Loading callbacks of a HiveWebView;
 */
public class IWebClientListener extends WebViewClient {
}
