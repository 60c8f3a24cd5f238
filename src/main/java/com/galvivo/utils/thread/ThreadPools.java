/*
 * One shared cached thread pool for background tasks. It creates threads as needed, reuses idle
 * ones, has no upper limit and is never shut down.
 */
package com.galvivo.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
