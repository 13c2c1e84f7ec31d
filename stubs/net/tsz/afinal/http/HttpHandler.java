/*
 * Stand-in for the afinal library (net.tsz.afinal): a small working replacement of it for this app,
 * written from the app's calls. HttpHandler is the handle of a running request.
 */
package net.tsz.afinal.http;

import okhttp3.Call;

/**
 * Handle of a running FinalHttp request; once cancelled it delivers no more callbacks.
 */
public class HttpHandler<T> {
	private final Call call;
	private volatile boolean cancelled;

	public HttpHandler(Call call) {
		this.call = call;
	}

	/** Stops the request; no success (or any other callback) follows. */
	public void cancel(boolean mayInterruptIfRunning) {
		// mayInterruptIfRunning is ignored; in afinal it can interrupt the worker thread.
		cancelled = true;
		call.cancel();
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
