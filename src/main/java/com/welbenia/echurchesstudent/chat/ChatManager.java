/*
 * Holds one conversation as a list appended in arrival order. Both methods lock the instance, so
 * messages added from another thread are not lost while a copy is taken.
 */
package com.welbenia.echurchesstudent.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one conversation's messages in the order they arrived; getMsgList() returns a copy.
 */
public class ChatManager {
	private final List<AbsChatMessage> msgList = new ArrayList<AbsChatMessage>();

	public synchronized void addMsg(AbsChatMessage msg) {
		msgList.add(msg);
	}

	public synchronized List<AbsChatMessage> getMsgList() {
		// Returns a snapshot, so callers can iterate or change it without the lock and without
		// touching the stored order.
		return new ArrayList<AbsChatMessage>(msgList);
	}
}
