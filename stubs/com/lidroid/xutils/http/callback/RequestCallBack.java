/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. RequestCallBack receives the outcome of a request.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Callback of an HttpUtils request; both methods are called on the main thread.
 */
public abstract class RequestCallBack<T> {

	/**
	 * xUtils also has onStart, onLoading and onCancelled; not here.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
