/*
 * Global mutable settings shared through static fields; fields without an initialiser stay null,
 * false or 0 until set.
 */
package com.galvivo.utils;

public class BaseConfig {
    public static String apiHost = "http://localhost:8080/";
    /** The host the cast search asks for a TV: the system property cast.host, loopback by default. */
    public static String castHost = System.getProperty("cast.host", "localhost");
    public static String channelName;
    public static String fileProviderAuthority;
    public static boolean isRelease;
    public static int appId;
}
