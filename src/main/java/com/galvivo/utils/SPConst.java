/*
 * Shared mutable statics: a preference key name and an on-by-default flag.
 */
package com.galvivo.utils;

public class SPConst {
    public static String LOGIN_INFO = "login_info";
    public static boolean thunderEnabled = true;
}
