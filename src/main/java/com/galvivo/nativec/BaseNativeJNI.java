/*
 * Installs a process-wide default uncaught-exception handler once; it logs each crash and then
 * hands it to the handler that was installed before.
 */
package com.galvivo.nativec;

import android.util.Log;

/**
 * Crash handler starter; no native library ships, so the handler is installed in Java.
 */
public class BaseNativeJNI {
    private static final BaseNativeJNI INSTANCE = new BaseNativeJNI();
    private volatile boolean installed;

    public static BaseNativeJNI getInstance() {
        return INSTANCE;
    }

    /**
     * The lock and the flag make repeat calls return early; otherwise a second call would wrap
     * this handler around itself and log each crash twice.
     */
    public synchronized void method04() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashHandler", "uncaught in " + thread.getName(), e);
            // With no earlier handler, the crash is only logged.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
