// Stand-in for the live-room SDK: the room the app is in.
package com.gensee.room;

/** The one room of the process: RtSdk sets the own user id on join and clears it on leave. */
public class RTRoom {
	private static final RTRoom ins = new RTRoom();
	private long userId;

	public static RTRoom getIns() {
		return ins;
	}

	public long getUserId() {
		return userId;
	}

	void setUserId(long userId) {
		this.userId = userId;
	}
}
