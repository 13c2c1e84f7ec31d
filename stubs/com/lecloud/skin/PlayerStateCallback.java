// Stand-in for the video player SDK: the callback for the player's state changes.
package com.lecloud.skin;

/**
 * Told of each new player state: 2 play, 3 pause, 7 resume, 6 stop, -1 error.
 */
public interface PlayerStateCallback {

	void onStateChange(int state, Object... extra);
}
