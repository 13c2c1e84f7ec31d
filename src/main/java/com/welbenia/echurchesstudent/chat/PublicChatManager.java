/*
 * Lazily creates one shared PublicChatManager, a ChatManager subtype, and returns it from getIns,
 * which checks and creates it under a class lock.
 */
package com.welbenia.echurchesstudent.chat;

public class PublicChatManager extends ChatManager {

	private static PublicChatManager publicChatManager = null;
	
	public PublicChatManager() 
	{

	}
	public static PublicChatManager getIns()
	{
		synchronized (PublicChatManager.class)
		{
			if(publicChatManager==null)
				publicChatManager = new PublicChatManager();
		}
		return publicChatManager;
	}
}
