// Stand-in for the live-room SDK: what the room's screen sharing tells the app.
package com.gensee.callback;

/** Screen-sharing events of the room. */
public interface IAsCallBack {
	void onAsJoinConfirm(boolean ok);

	void onAsBegin(long owner);

	void onAsEnd();

	void onAsData(byte[] data, int width, int height);
}
