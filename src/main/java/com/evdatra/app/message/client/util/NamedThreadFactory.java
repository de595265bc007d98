/*
 * Names each new thread with a fixed prefix plus a counter starting at 0. The counter is
 * atomically incremented, so concurrent calls never share a number.
 */
package com.evdatra.app.message.client.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCounter = new AtomicInteger();

	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:"
				+ threadCounter.getAndIncrement());
	}

}
