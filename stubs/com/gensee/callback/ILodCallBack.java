// Stand-in for the live-room SDK: what the room tells the app about recorded clips played into it.
package com.gensee.callback;

import com.gensee.routine.LiveodItem;

/** Events of clips played into the room. */
public interface ILodCallBack {
	void onLodFailed(String id);

	void onLodStart(LiveodItem liveodItem);

	void onLodSkip(LiveodItem liveodItem);

	void onLodPause(LiveodItem liveodItem);

	void onLodStop(LiveodItem liveodItem);

	void onLodPlaying(LiveodItem liveodItem);

	void onLodAdd(LiveodItem liveodItem);

	void onLodRemove(String id);
}
