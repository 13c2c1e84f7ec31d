/*
 * Callers implement both methods; which one is called tells them whether a body or an error text
 * came back.
 */
package com.welbenia.echurchesstudent.api;

/**
 * Answer of one request to the server: the response body on success, the error text on failure.
 */
public interface CallBack {
	void onSuccess(String response);

	void onFailure(String message);
}
