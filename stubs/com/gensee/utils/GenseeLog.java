// Stand-in for the live-room SDK: its log, written to the Android log.
package com.gensee.utils;

import android.util.Log;

/** Debug log of the SDK. */
public class GenseeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
