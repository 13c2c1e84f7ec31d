package com.welbenia.echurchesstudent.chat;

/**
 * 群聊消息
 * 
 */
public class PublicChatMessage extends AbsChatMessage {

}
