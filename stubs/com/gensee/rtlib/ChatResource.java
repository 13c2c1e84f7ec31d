// Stand-in for the live-room SDK: the chat's shared resources.
package com.gensee.rtlib;

import android.content.Context;

/** Holds the application context the chat views use; initChatResource sets it once. */
public class ChatResource {
	private static Context context;

	public static void initChatResource(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
