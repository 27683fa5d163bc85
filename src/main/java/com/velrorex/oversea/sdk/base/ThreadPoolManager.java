/*
 * Hands background tasks to one shared cached pool. The pool reuses idle threads and starts new
 * ones when all are busy, with no cap on the thread count.
 */
package com.velrorex.oversea.sdk.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work on a shared pool.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable r) {
        pool.execute(r);
    }
}
