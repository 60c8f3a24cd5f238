package com.galvivo.third.web;

import android.webkit.WebChromeClient;

/**
 * Page callbacks (title, progress) of a HiveWebView;
 */
public class IWebChromeClientListener extends WebChromeClient {
}
