// Stand-in for the video player SDK: the download center a player is bound to (nothing is downloaded).
package com.lecloud.download.control;

import android.content.Context;

/**
 * One download center per process.
 */
public class DownloadCenter {

	private static DownloadCenter instance;

	private DownloadCenter() {
	}

	public static synchronized DownloadCenter getInstances(Context context) {
		if (instance == null)
			instance = new DownloadCenter();
		return instance;
	}

	/** It shows no messages, so there is nothing to allow. */
	public void allowShowMsg(boolean allow) {
	}

}
