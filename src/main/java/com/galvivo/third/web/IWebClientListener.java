package com.galvivo.third.web;

import android.webkit.WebViewClient;

/**
 * Loading callbacks of a HiveWebView; override what is needed.
 */
public class IWebClientListener extends WebViewClient {
}
