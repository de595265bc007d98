/*
 * A base callback whose methods do nothing by default, so subclasses override only onSuccess or
 * onFailure.
 */
package com.evdatra.app.commons.http;

/**
 * Http 请求的回调，在主线程执行
 */
public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
