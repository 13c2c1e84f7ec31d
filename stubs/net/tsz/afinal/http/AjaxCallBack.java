/*
 * Stand-in for the afinal library (net.tsz.afinal): a small working replacement of it for this app,
 * written from the app's calls. AjaxCallBack receives the outcome of a request on the main thread.
 */
package net.tsz.afinal.http;

/**
 * Callback of a FinalHttp request; every method is called on the main thread.
 */
public abstract class AjaxCallBack<T> {

	/** Download progress: total bytes (-1 if unknown) and bytes received so far. */
	public void onLoading(long count, long current) {
	}

	/** The result: the body text of a post, the written file of a download. */
	public void onSuccess(T t) {
	}

	/** An IO error (errorNo 0) or a non-2xx status (errorNo is the status code). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
