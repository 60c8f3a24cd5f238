package com.galvivo.net.image;

import javax.net.ssl.HostnameVerifier;

/**
 * Holds the hostname verifier that the app's OkHttp client uses for https hosts (set by the application;
 */
public class UnsafeOkHttpClient {
    public static HostnameVerifier hostnameVerifier;
}
