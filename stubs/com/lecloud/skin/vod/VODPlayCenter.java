// Stand-in for the video player SDK: the on-demand player. It plays nothing; it keeps the video it
// was given, its play state and position, and calls the state and screen callbacks as the SDK would.
package com.lecloud.skin.vod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lecloud.common.cde.LeCloud;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;

/**
 * On-demand player with its view. States: 0 idle, 2 playing, 3 paused, 7 resumed (playing), 6 stopped,
 * -1 error.
 * The view's 全屏 button (or toggleScreen()) turns full screen on and off through the OnClickCallback.
 * The player view carries this player as its tag, so a test can reach it from the layout.
 */
public class VODPlayCenter {

	public static final int STATE_IDLE = 0, STATE_PLAY = 2, STATE_PAUSE = 3, STATE_RESUME = 7, STATE_STOP = 6, STATE_ERROR = -1;

	private final Context context;
	private final FrameLayout playerView;
	private final TextView titleView;
	private final Button screenButton;
	private OnClickCallback clickCallback;
	private PlayerStateCallback stateCallback;
	private int state = STATE_IDLE;
	private String vu;
	private boolean fullScreen;
	private long position, startedAt;

	public VODPlayCenter(Context context, boolean skin) {
		this.context = context;
		playerView = new FrameLayout(context);
		playerView.setBackgroundColor(Color.BLACK);
		playerView.setTag(this);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		playerView.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		screenButton = new Button(context);
		screenButton.setText("全屏");
		screenButton.setVisibility(skin ? View.VISIBLE : View.GONE);
		screenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleScreen();
			}
		});
		playerView.addView(screenButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public View getPlayerView() {
		return playerView;
	}

	public void setOnClickCallback(OnClickCallback callback) {
		clickCallback = callback;
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		stateCallback = callback;
	}

	/** Nothing is downloaded, so the center is not kept. */
	public void bindDownload(DownloadCenter center) {
	}

	/** Starts the video vu from its beginning; without LeCloud.init or a video id it ends in the error state. */
	public void playVideo(String uu, String vu, String p1, String p2, String title) {
		this.vu = vu;
		position = 0;
		if (!LeCloud.isInitialized() || vu == null || vu.length() == 0) {
			setState(STATE_ERROR);
			return;
		}
		titleView.setText(title);
		startedAt = SystemClock.uptimeMillis();
		setState(STATE_PLAY);
	}

	/** Pauses only a playing video. */
	public void pauseVideo() {
		if (isPlaying()) {
			position = getCurrentPosition();
			setState(STATE_PAUSE);
		}
	}

	/** Resumes only a paused video. */
	public void resumeVideo() {
		if (state == STATE_PAUSE) {
			startedAt = SystemClock.uptimeMillis();
			setState(STATE_RESUME);
		}
	}

	/** Milliseconds played, counted on the uptime clock while playing. */
	public long getCurrentPosition() {
		return isPlaying() ? position + SystemClock.uptimeMillis() - startedAt : position;
	}

	/** Stops the video for good and lets the player go: stopped, and no more callbacks. */
	public void destroyVideo() {
		position = getCurrentPosition();
		setState(STATE_STOP);
		stateCallback = null;
		clickCallback = null;
	}

	public int getCurrentPlayState() {
		return state;
	}

	/** What the skin's screen button does: full screen (callback 0, landscape) or back (callback 1, portrait). */
	public void toggleScreen() {
		fullScreen = !fullScreen;
		screenButton.setText(fullScreen ? "半屏" : "全屏");
		if (context instanceof Activity)
			((Activity) context).setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (clickCallback != null)
			clickCallback.onClick(fullScreen ? 0 : 1);
	}

	public boolean isPlaying() {
		return state == STATE_PLAY || state == STATE_RESUME;
	}

	public String getVideoUnique() {
		return vu;
	}

	private void setState(int newState) {
		state = newState;
		if (stateCallback != null)
			stateCallback.onStateChange(newState);
	}
}
