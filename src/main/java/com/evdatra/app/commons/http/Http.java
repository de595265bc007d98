/*
 * Sends requests asynchronously through one shared OkHttpClient and posts every outcome to the
 * main thread through XYApplication.handler, so callbacks may touch views. That handler must
 * already be set by XYApplication.onCreate. A status from 200 to 299 gives onSuccess with the body
 * text; any other status, or a network failure, gives onFailure. Three request shapes are built: a
 * GET, a POST with an empty body, and a multipart form upload of the files in Params.
 */
package com.evdatra.app.commons.http;

import com.evdatra.app.XYApplication;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 异步 Http 客户端：请求在后台线程执行，结果回到主线程
 */
public class Http {

	private final OkHttpClient client = new OkHttpClient();

	public void get(String url, RequestCallBack<?> callBack) {
		send(new Request.Builder().url(url).get().build(), callBack);
	}

	public void post(String url, RequestCallBack<?> callBack) {
		// The POST carries an empty byte body with no media type, because OkHttp needs a body for
		// a POST.
		send(new Request.Builder().url(url)
				.post(RequestBody.create(null, new byte[0])).build(), callBack);
	}

	public void post(String url, Params params, RequestCallBack<?> callBack) {
		MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
		// Each file becomes a form part named by its key and carrying its file name, typed
		// application/octet-stream; parts follow the order in which Params recorded them.
		for (Map.Entry<String, File> entry : params.files.entrySet()) {
			body.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody
					.create(MediaType.parse("application/octet-stream"), entry.getValue()));
		}
		send(new Request.Builder().url(url).post(body.build()).build(), callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(Request request, final RequestCallBack<?> callBack) {
		// The body is always delivered as a String, so RequestCallBack<String> or <Object> is the
		// type that matches what onSuccess receives.
		final RequestCallBack<Object> cb = (RequestCallBack<Object>) callBack;
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, final IOException e) {
				XYApplication.handler.post(new Runnable() {
					public void run() {
						// The message passed on is the exception's own message, which may be null.
						cb.onFailure(e, e.getMessage());
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final int code = response.code();
				// The body is read fully on OkHttp's thread before the post, so the main thread
				// only receives the finished string.
				final String body = response.body().string();
				XYApplication.handler.post(new Runnable() {
					public void run() {
						// For example, 204 calls onSuccess with an empty string; 404 calls
						// onFailure with IOException "HTTP 404" and the error body as the message.
						if (code >= 200 && code < 300) {
							cb.onSuccess(body);
						} else {
							cb.onFailure(new IOException("HTTP " + code), body);
						}
					}
				});
			}
		});
	}
}
