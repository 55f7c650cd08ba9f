/*
 * Wraps one lazily created ThreadPoolExecutor, so callers hand tasks to a single pool that is
 * rebuilt whenever it is missing or shut down. execute is synchronized, so creating the pool and
 * queuing a task happen under one lock.
 */
package com.garterex.amanbocollector.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ManagedExecutor {
	private ThreadPoolExecutor executor;

	private int corePoolSize;

	private int maxPoolSize;

	private long keepAliveTime;

	ManagedExecutor(int corePoolSize, int maxPoolSize) {
		this.corePoolSize = corePoolSize;
		this.maxPoolSize = maxPoolSize;
		// Idle threads above the core size time out after 5 ms, since execute passes
		// TimeUnit.MILLISECONDS.
		this.keepAliveTime = 5;
	}

	/**
	 * Executes the given task sometime in the future. The task may execute in a
	 * new thread or in an existing pooled thread. A null task is ignored.
	 * <p/>
	 * If the executor has not been created yet or has been shut down, a new
	 * one is created first.
	 * 
	 * @param command
	 *            the task to execute
	 * @throws java.util.concurrent.RejectedExecutionException
	 *             if the task cannot be accepted for execution
	 */
	public synchronized void execute(Runnable command) {
		if (command != null) {
			if (executor == null || executor.isShutdown()) {
				// The LinkedBlockingQueue has no bound, so tasks wait there once corePoolSize
				// threads are busy. Threads beyond the core size are only started when that queue
				// is full.
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
						keepAliveTime, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>(),
						Executors.defaultThreadFactory(),
						new ThreadPoolExecutor.AbortPolicy());
			}
			executor.execute(command);
		}
	}
}
