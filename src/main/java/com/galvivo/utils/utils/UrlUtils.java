/*
 * Returns one decoded query parameter from a URL, or null when either argument is null, the
 * parameter is absent, or parsing throws, as getQueryParameter does for non-hierarchical URIs.
 */
package com.galvivo.utils.utils;

import android.net.Uri;

public class UrlUtils {
    public static String getQueryParam(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }
}
