// Stand-in for the live-room SDK: what the room tells the app (init, join, leave, users, room state).
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

/** Room events; RtSdk calls them on the main thread. */
public interface IRoomCallBack {
	void onInit(boolean result);

	void onJoin(boolean result);

	void onRoomJoin(int result, UserInfo self);

	void onRoomLeave(int reason);

	void onRoomReconnecting();

	void onRoomLock(boolean isLock);

	void onRoomPublish(State state);

	void onRoomRecord(State state);

	void onRoomData(String key, long value);

	void onRoomUserJoin(UserInfo userInfo);

	void onRoomUserUpdate(UserInfo userInfo);

	void onRoomUserLeave(UserInfo userInfo);

	void onRoomBroadcastMsg(String msg);

	void onRoomRollcall(int timeout);

	void onRoomRollcallAck(long userId);

	void onRoomHandup(long userId, String userName);

	void onRoomHanddown(long userId);

	void onRoomSubject(String subject);

	void onLottery(byte type, String info);

	void onFreeMode(boolean freemode);

	void OnUpgradeNotify(String downloadUrl);

	Context onGetContext();

	ServiceType getServiceType();

	String onSettingAppPlatform();
}
