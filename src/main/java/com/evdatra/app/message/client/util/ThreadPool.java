/*
 * Runs tasks on one process-wide executor with 2 core threads and a queue of 100. It grows toward
 * 10 threads only once the queue is full. Threads above the core count are retired after 120 idle
 * seconds.
 */
package com.evdatra.app.message.client.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	private static int corePoolSize = 2;
	private static int maximumPoolSize = 10;
	private static int keepAliveSeconds = 120;

	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
			100);

	private static ThreadFactory threadFactory = new NamedThreadFactory();

	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
			corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
			workQueue, threadFactory);

	/**
	 * 执行任务
	 * 
	 * @param task
	 */
	public static void execute(final Runnable task) {
		try {
			// When 10 threads are busy and 100 tasks are waiting, the default abort policy rejects
			// the task. The exception is only printed, so that task is dropped.
			threadPool.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
