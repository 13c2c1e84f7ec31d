/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. HttpHandler is the handle of a running request.
 */
package com.lidroid.xutils.http;

import okhttp3.Call;

/**
 * Handle of a running HttpUtils request; once cancelled it delivers no more callbacks.
 */
public class HttpHandler<T> {
	private final Call call;
	private volatile boolean cancelled;

	public HttpHandler(Call call) {
		this.call = call;
	}

	public void cancel() {
		cancelled = true;
		call.cancel();
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
