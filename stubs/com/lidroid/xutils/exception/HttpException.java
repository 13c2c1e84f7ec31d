/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. HttpException is the failure handed to RequestCallBack.
 */
package com.lidroid.xutils.exception;

/**
 * A failed HttpUtils request: an IO error or a non-2xx status.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
