/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. ResponseInfo carries a successful response.
 */
package com.lidroid.xutils.http;

/**
 * A successful HttpUtils response; result is the body text.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
