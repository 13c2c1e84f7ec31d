// Stand-in for the video player SDK: its logger, written to Android's log.
package com.lecloud.common.base.util;

import android.util.Log;

/**
 * The player SDK's logger; messages go to android.util.Log.
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
