package com.galvivo.utils;

/**
 * App-wide settings, assigned by the application while it attaches.
 */
public class BaseConfig {
    public static String apiHost = "http://localhost:8080/";
    public static String channelName;
    public static String fileProviderAuthority;
    public static boolean isRelease;
    public static int appId;
}
