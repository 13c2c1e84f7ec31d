// Stand-in for the live-room SDK: the room log, written to the Android log.
package com.gensee.utils;

import android.util.Log;

/** Log of the room session; i(msg) logs under the tag "RTLog". */
public class RTLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i("RTLog", msg);
	}
}
