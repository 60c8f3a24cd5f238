package com.galvivo.utils;

/**
 * App-wide settings, assigned by the application while it attaches.
 * apiHost is the API base URL; tests and the start command point it at the API server stand-in.
 */
public class BaseConfig {
    public static String apiHost = "http://localhost:8080/";
    public static String channelName;
    public static String fileProviderAuthority;
    public static boolean isRelease;
    public static int appId;
}
