/*
 * Pass-through interceptor: intercept forwards the request unchanged and setEnabled ignores its
 * argument.
 */
package com.galvivo.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Request logging, which the app keeps switched off.
 */
public class HttpLoggingPrinter implements Interceptor {

    public static void setEnabled(boolean enable) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
