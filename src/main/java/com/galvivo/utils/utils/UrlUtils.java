package com.galvivo.utils.utils;

import android.net.Uri;

/**
 * URL helpers.
 */
public class UrlUtils {
    /**
     * The decoded value of a query parameter, or null when the url has none (or is not a URL).
     */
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
