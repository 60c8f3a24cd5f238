/*
 * Empty WebChromeClient subclass that HiveWebView's setter requires as its parameter type.
 */
package com.galvivo.third.web;

import android.webkit.WebChromeClient;

public class IWebChromeClientListener extends WebChromeClient {
}
