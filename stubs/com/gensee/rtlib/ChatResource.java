// Stand-in for the live-room SDK: the chat's shared resources.
package com.gensee.rtlib;

import android.content.Context;

/** The stand-in's chat has no views of its own, so initChatResource keeps nothing. */
public class ChatResource {
	public static void initChatResource(Context ctx) {
	}
}
