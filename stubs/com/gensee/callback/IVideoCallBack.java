// Stand-in for the live-room SDK: what the room's video tells the app.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

/** Video events of the room; onVideoDisplay/onVideoUndisplay answer RtSdk.displayVideo/unDisplayVideo. */
public interface IVideoCallBack {
	void onVideoJoinConfirm(boolean isOpenCamera);

	void onVideoCameraAvailiable(boolean isAvailiable);

	void onVideoCameraOpened();

	void onVideoCameraClosed();

	void onVideoJoin(UserInfo user);

	void onVideoLeave(long userId);

	void onVideoActived(UserInfo user, boolean actived);

	void onVideoDisplay(UserInfo user);

	void onVideoUndisplay(long userId);

	void onVideoDataRender(long userId, int width, int height, int videoType, float ratio,
			byte[] data);
}
