// Stand-in for the video player SDK: the SDK's start-up call, which a player needs before it plays.
package com.lecloud.common.cde;

import android.content.Context;

/**
 * Initialises the player SDK once per process; VODPlayCenter refuses to play before this.
 */
public class LeCloud {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static boolean isInitialized() {
		return appContext != null;
	}
}
