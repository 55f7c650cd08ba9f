/*
 * Process-wide singleton holding one ThreadPoolExecutor with 3 core threads and 5 maximum threads.
 * getInstance creates it lazily under instanceLock, and execute submits each non-null task to it.
 */
package com.garterex.amanbocollector.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 使用线程池执行任务
 */
public final class ThreadPoolManager {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Static and unbounded, this queue feeds the single executor, and tasks wait here once 3
     * threads are busy.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private static ThreadPoolManager instance;
    private static Object instanceLock = new Object();
    private ThreadPoolExecutor executor;
 
    private ThreadPoolManager() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(3, 5, 120, keepAliveUnit, taskQueue);
        }
    }
 
    public static ThreadPoolManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
        }
        return instance;
    }
 
    public final void execute(Runnable command) {
        if (command != null) {
            // submit wraps the task in a Future, so an exception the task throws is kept in that
            // Future and is not reported by the worker thread.
            executor.submit(command);
        }
    }
}
