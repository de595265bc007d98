/*
 * Names each pool thread from a shared counter starting at 0, so threads read "myThreadPool
 * thread:0", ":1" and so on in creation order.
 */
package com.evdatra.app.commons;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger threadNumber = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
	}
}
