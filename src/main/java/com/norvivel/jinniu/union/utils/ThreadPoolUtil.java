/*
 * A single, eagerly created instance serves the whole process and hands tasks to a cached thread
 * pool, which reuses idle threads and starts new ones without limit when all are busy.
 */
package com.norvivel.jinniu.union.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background pool.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil instance = new ThreadPoolUtil();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
