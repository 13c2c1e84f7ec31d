/*
 * Adds the sender's and receiver's ids to the common message fields; both stay 0 until their
 * setters are called.
 */
package com.welbenia.echurchesstudent.chat;

/**
 * 私聊消息: a private message, with the sender's and the receiver's room user ids.
 */
public class PrivateChatMessage extends AbsChatMessage {
	private long mSendID;
	private long receiveUserId;

	public void setmSendID(long mSendID) {
		this.mSendID = mSendID;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}
