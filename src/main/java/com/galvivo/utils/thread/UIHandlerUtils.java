/*
 * One shared Handler on the main looper. Runnables posted from any thread run on the main thread,
 * in the order they were posted.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class UIHandlerUtils {
    private static final UIHandlerUtils INSTANCE = new UIHandlerUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIHandlerUtils getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
