package com.galvivo.utils;

import com.galvivo.utils.thread.ThreadPools;

/**
 * Runs a task off the main thread.
 */
public class ThreadUtil {
    public static void execute(Runnable runnable) {
        ThreadPools.getInstance().execute(runnable);
    }
}
