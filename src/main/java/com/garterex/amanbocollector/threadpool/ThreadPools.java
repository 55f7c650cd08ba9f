/*
 * Hands out two lazily created ManagedExecutor singletons, a two-thread pool and a three-thread
 * pool. Each is guarded by its own lock, so callers of one never wait on the other. Because
 * ManagedExecutor rebuilds its pool after a shutdown, the same instance returned here can keep
 * taking tasks.
 */
package com.garterex.amanbocollector.threadpool;

import java.util.HashMap;
import java.util.Map;

/** 管理 ManagedExecutor 线程池
 */
public final class ThreadPools {
 
    private static ManagedExecutor smallPool = null;
    private static Object smallPoolLock = new Object();
 
    private static ManagedExecutor largePool = null;
    private static Object largePoolLock = new Object();
 
    @SuppressWarnings("unused")
    private static Map<String, ManagedExecutor> poolMap = new HashMap<String, ManagedExecutor>();
    @SuppressWarnings("unused")
    private static Object poolMapLock = new Object();
 
    /**
     * This is the returns a large thread pool. The thread pool holds 3 threads and keeps
     * a max size of 3.
     *
     * @return a large thread pool.
     */
    public static ManagedExecutor getLargePool() {
        synchronized (largePoolLock) {
            if (largePool == null) {
                // Core and maximum are both 3, so at most three tasks run at once and the rest
                // wait in the queue.
                largePool = new ManagedExecutor(3, 3);
            }
            return largePool;
        }
    }
 
    /**
     * This is the returns a normal thread pool. The thread pool holds 2 threads and keeps
     * a max size of 2.
     *
     * @return a normal thread pool.
     */
    public static ManagedExecutor getSmallPool() {
        synchronized (smallPoolLock) {
            if (smallPool == null) {
                // Works like the large pool but runs at most two tasks at once.
                smallPool = new ManagedExecutor(2, 2);
            }
            return smallPool;
        }
    }
}
