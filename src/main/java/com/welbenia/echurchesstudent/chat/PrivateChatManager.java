/*
 * Routes private messages into per-user ChatManager conversations created on first use. getIns
 * locks the class so that racing first calls still create only one instance. addMsg and getMsgList
 * lock that instance while they read and change the map.
 */
package com.welbenia.echurchesstudent.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created shared instance holding one conversation per other room user, keyed by that
 * user's id: the messages they sent and the ones sent to them.
 */
public class PrivateChatManager {

	/**
	 * Created by the first getIns call and kept for the life of the process.
	 */
	private static PrivateChatManager privateChatManager = null;
	/**
	 * Keyed by the other user's id boxed as a Long, so a lookup with the same long value finds the
	 * same conversation.
	 */
	private final Map<Long, ChatManager> chats = new HashMap<Long, ChatManager>();

	public static PrivateChatManager getIns() {
		synchronized (PrivateChatManager.class) {
			if (privateChatManager == null)
				privateChatManager = new PrivateChatManager();
		}
		return privateChatManager;
	}

	public synchronized void addMsg(long userId, PrivateChatMessage msg) {
		// The first message for a user creates that user's conversation, so there is never an
		// entry without a message.
		ChatManager chat = chats.get(userId);
		if (chat == null) {
			chat = new ChatManager();
			chats.put(userId, chat);
		}
		chat.addMsg(msg);
	}

	public synchronized List<AbsChatMessage> getMsgList(long userId) {
		ChatManager chat = chats.get(userId);
		// An unknown user gets a new empty list, never null and never shared, so callers may add
		// to it freely.
		return chat == null ? new ArrayList<AbsChatMessage>() : chat.getMsgList();
	}
}
