/*
 * Contract for code that is handed a ResultFuture of type T to fetch a value into.
 */
package com.evdatra.app.message.client.handler;

import com.evdatra.app.message.client.future.ResultFuture;

public interface Fetcher<T> {

	void fetch(final ResultFuture<T> future);
	
}
