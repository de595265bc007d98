/*
 * Receives an HttpRequest before it is written; any change must be made in place.
 */
package com.evdatra.app.message.client.http.listener;

import com.evdatra.app.message.client.http.HttpRequest;

/**
 * 请求写出前的处理
 */
public interface RequestFilter {

	void apply(HttpRequest request);
}
