/*
 * Every method body is empty, so setEnabled, a and b have no effect when called.
 */
package com.galvivo.log;

/**
 * App logger, which the app keeps switched off.
 */
public class MaxLog {

    public static void setEnabled(boolean enable) {
    }

    public static void a(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }
}
