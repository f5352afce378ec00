/*
 * Runs tasks off the calling thread on one shared cached pool, which reuses idle threads and
 * creates new ones when needed.
 */
package com.dramevik.xiaoshuang.adcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
