package com.galvivo.utils;

public class BaseConfig {
    public static String apiHost = "http://localhost:8080/";
    public static String channelName;
    public static String fileProviderAuthority;
    public static boolean isRelease;
    public static int appId;
}
