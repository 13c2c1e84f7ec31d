/*
 * Adds byte progress to the success and failure results it inherits.
 */
package com.welbenia.echurchesstudent.api;

/**
 * Answer of a file download, with its progress in bytes.
 */
public interface FileCallBack extends CallBack {
	void onLoading(long total, long current);
}
