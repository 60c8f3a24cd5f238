package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class UIHandlerUtils {
    private static volatile UIHandlerUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIHandlerUtils getInstance() {
        if (instance == null) {
            synchronized (UIHandlerUtils.class) {
                if (instance == null) {
                    instance = new UIHandlerUtils();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
