// Stand-in for the live-room SDK: what the room's audio tells the app.
package com.gensee.callback;

/** Audio events of the room. */
public interface IAudioCallBack {
	void onAudioJoinConfirm(boolean isAutoMicGiven);

	void onAudioMicAvailable(boolean isAvailable);

	void onAudioMicOpened();

	void onAudioMicClosed();

	void onAudioSpeakerOpened();

	void onAudioSpeakerClosed();

	void onAudioLevel(int level, long userId);
}
