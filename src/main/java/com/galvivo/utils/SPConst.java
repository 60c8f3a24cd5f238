package com.galvivo.utils;

/**
 * Preference keys and feature switches.
 */
public class SPConst {
    public static String LOGIN_INFO = "login_info";
    public static boolean thunderEnabled = true;
}
