// Stand-in for the live-room SDK: what the room's chat tells the app.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

/**
 * Chat events: onChatWithPublic for every public message (the own ones too), onChatWithPersion
 * for a private message to this user, onChatToPersion when this user's private message was sent.
 */
public interface IChatCallBack {
	void onChatJoinConfirm(boolean bRet);

	void onChatWithPersion(UserInfo userInfo, String msg, String rich);

	void onChatWithPublic(UserInfo userInfo, String msg, String rich);

	void onChatToPersion(long userId, String msg, String rich);

	void onChatEnable(boolean enable);

	void onChatMode(int mode);
}
