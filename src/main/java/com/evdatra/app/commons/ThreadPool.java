/*
 * Shared static executor with three core threads, a queue of 100 and at most 20 threads. Threads
 * above the core three end after 120 idle seconds.
 */
package com.evdatra.app.commons;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	private static int corePoolSize = 3;

	private static int maxPoolSize = 20;

	private static int keepAliveSeconds = 120;

	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(100);

	private static ThreadFactory threadFactory = new NamedThreadFactory();

	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
			maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue,
			threadFactory);

	public static void execute(Runnable command) {
		// With 20 threads busy and 100 tasks queued, the default policy rejects the 121st task
		// with RejectedExecutionException.
		executor.execute(command);
	}
}
