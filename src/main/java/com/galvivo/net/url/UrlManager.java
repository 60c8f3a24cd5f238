/*
 * init replaces BaseConfig.apiHost only with a non-empty api.host system property, and getBaseUrl
 * reads that field on every call, so the change applies to all later URLs.
 */
package com.galvivo.net.url;

import com.galvivo.utils.BaseConfig;

/**
 * The API base URL: the setting BaseConfig.apiHost.
 */
public class UrlManager {

    public static void init() {
        String host = System.getProperty("api.host");
        if (host != null && !host.isEmpty()) {
            BaseConfig.apiHost = host;
        }
    }

    public static String getBaseUrl() {
        return BaseConfig.apiHost;
    }
}
