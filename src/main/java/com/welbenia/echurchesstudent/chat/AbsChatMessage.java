/*
 * Holds the fields common to every chat message and declares no abstract methods. Lists type their
 * messages by this class, while subclasses such as PrivateChatMessage add their own data.
 */
package com.welbenia.echurchesstudent.chat;

/**
 * A live-room chat message: its text, rich text, sender name and the time it arrived in
 * milliseconds.
 */
public abstract class AbsChatMessage {
	private String msg;
	private String rich;
	private String mSendName;
	/**
	 * Arrival time in milliseconds; 0 until setTime is called.
	 */
	private long time;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public String getmSendName() {
		return mSendName;
	}

	public void setmSendName(String mSendName) {
		this.mSendName = mSendName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
