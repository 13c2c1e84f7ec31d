/*
 * Thin wrapper over android.util.Log: info lines are dropped when BuildConfig.DEBUG is false, and
 * errors are always written.
 */
package com.welbenia.echurchesstudent.log;

import android.util.Log;

import com.welbenia.echurchesstudent.BuildConfig;

/**
 * The app's log; info lines are written only in debug builds, errors always.
 */
public class MyLog {
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Not gated on the build type, so error lines also appear in release builds.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
