// Stand-in for the video player SDK: the download center a player is bound to (nothing is downloaded).
package com.lecloud.download.control;

import android.content.Context;

/**
 * One download center per process; it only keeps whether it may show its messages.
 */
public class DownloadCenter {

	private static DownloadCenter instance;
	private boolean showMsg = true;

	private DownloadCenter() {
	}

	public static synchronized DownloadCenter getInstances(Context context) {
		if (instance == null)
			instance = new DownloadCenter();
		return instance;
	}

	public void allowShowMsg(boolean allow) {
		showMsg = allow;
	}

	public boolean isShowMsg() {
		return showMsg;
	}
}
