/*
 * Runs a task on the shared cached pool from ThreadPools.
 */
package com.galvivo.utils;

import com.galvivo.utils.thread.ThreadPools;

public class ThreadUtil {
    public static void execute(Runnable runnable) {
        ThreadPools.getInstance().execute(runnable);
    }
}
