/*
 * Empty WebViewClient subclass that HiveWebView's setter requires as its parameter type.
 */
package com.galvivo.third.web;

import android.webkit.WebViewClient;

public class IWebClientListener extends WebViewClient {
}
