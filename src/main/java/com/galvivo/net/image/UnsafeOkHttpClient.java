/*
 * BaseApiService reads this field only when it builds its client.
 */
package com.galvivo.net.image;

import javax.net.ssl.HostnameVerifier;

/**
 * The hostname verifier for the app's OkHttp client (null keeps OkHttp's own).
 */
public class UnsafeOkHttpClient {
    public static HostnameVerifier hostnameVerifier;
}
