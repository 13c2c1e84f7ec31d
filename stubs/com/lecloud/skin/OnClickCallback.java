// Stand-in for the video player SDK: the callback for the player skin's screen button.
package com.lecloud.skin;

/**
 * Told when the player turns to full screen (state 0) or back to half screen (state 1).
 */
public interface OnClickCallback {

	void onClick(int state);
}
