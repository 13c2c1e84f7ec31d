// Stand-in for the live-room SDK: the room session. It keeps who is in the room and answers every
// request through the registered callbacks, posted to the main thread in the order the room
// would send them. Nothing goes over a network: other room users exist only through the test
// hooks receivePublicChat and receivePrivateChat.
package com.gensee.room;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.pdu.GSDocView;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * initWithParam answers onInit; join answers the task, then onJoin, onRoomJoin(0, self) and
 * the chat, audio, video, sharing and question join confirms (no microphone or camera given); a public message comes back to every room user through onChatWithPublic,
 * the sender too; a private one is confirmed by onChatToPersion; leave answers onRoomLeave(0);
 * release forgets the room. The last RtSdk created is the one the test hooks act on.
 */
public class RtSdk {
	private static RtSdk current;
	private static long nextUserId = 10001;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private IRoomCallBack roomCallback;
	private IChatCallBack chatCallback;
	private IVideoCallBack videoCallback;
	private IAudioCallBack audioCallback;
	private ILodCallBack lodCallback;
	private IAsCallBack asCallback;
	private IQACallback qaCallback;
	private Uri room;
	private UserInfo self;
	private final Map<Long, UserInfo> users = new HashMap<Long, UserInfo>();
	private final Set<Long> displayed = new HashSet<Long>();
	private int taskId;

	public RtSdk() {
		current = this;
	}

	public void setChatCallback(IChatCallBack callback) {
		chatCallback = callback;
	}

	public void setVideoCallBack(IVideoCallBack callback) {
		videoCallback = callback;
	}

	public void setAudioCallback(IAudioCallBack callback) {
		audioCallback = callback;
	}

	public void setLodCallBack(ILodCallBack callback) {
		lodCallback = callback;
	}

	public void setAsCallBack(IAsCallBack callback) {
		asCallback = callback;
	}

	public void setQACallback(IQACallback callback) {
		qaCallback = callback;
	}

	/** The room shares no document, so the view is not kept. */
	public void setDocView(GSDocView docView) {
	}

	/** Takes the parameter string RtComp gave onInited; answers onInit(false) if it names no room. */
	public void initWithParam(String url, String rtParam, final IRoomCallBack callback) {
		roomCallback = callback;
		Uri p = Uri.parse("?" + rtParam);
		final boolean ok = p.getQueryParameter("domain") != null
				&& p.getQueryParameter("number") != null;
		room = ok ? p : null;
		handler.post(() -> callback.onInit(ok));
	}

	public void join(final OnTaskRet ret) {
		final boolean ok = room != null && self == null;
		final int id = ++taskId;
		final IRoomCallBack rc = roomCallback;
		if (ok) {
			self = new UserInfo(nextUserId++, room.getQueryParameter("nickname"));
			users.put(self.getId(), self);
			RTRoom.getIns().setUserId(self.getId());
		}
		final UserInfo me = self;
		handler.post(() -> {
			if (ret != null)
				ret.onTaskRet(ok, id, ok ? "joined" : "no room to join");
			if (rc == null)
				return;
			rc.onJoin(ok);
			if (!ok)
				return;
			rc.onRoomJoin(0, me);
			if (chatCallback != null)
				chatCallback.onChatJoinConfirm(true);
			if (audioCallback != null)
				audioCallback.onAudioJoinConfirm(false);
			if (videoCallback != null)
				videoCallback.onVideoJoinConfirm(false);
			if (asCallback != null)
				asCallback.onAsJoinConfirm(true);
			if (qaCallback != null)
				qaCallback.onQaJoinConfirm(0);
		});
	}

	public UserInfo getSelfUserInfo() {
		return self;
	}

	/** Sends a public message; it comes back through onChatWithPublic, then the task answers. */
	public void chatWithPublic(final String msg, final OnTaskRet ret) {
		final UserInfo from = self;
		final int id = ++taskId;
		handler.post(() -> {
			if (from != null && chatCallback != null)
				chatCallback.onChatWithPublic(from, msg, msg);
			if (ret != null)
				ret.onTaskRet(from != null, id, from != null ? "sent" : "not in a room");
		});
	}

	/** Sends a private message to a room user; onChatToPersion confirms it, then the task answers. */
	public void chatWithPersion(final String msg, final long userId, final OnTaskRet ret) {
		final boolean ok = self != null && self.getId() != userId && users.containsKey(userId);
		final int id = ++taskId;
		handler.post(() -> {
			if (ok && chatCallback != null)
				chatCallback.onChatToPersion(userId, msg, msg);
			if (ret != null)
				ret.onTaskRet(ok, id, ok ? "sent" : "no such user");
		});
	}

	/** Shows a room user's video: onVideoDisplay answers, then the task. */
	public void displayVideo(final long userId, final OnTaskRet ret) {
		final UserInfo user = users.get(userId);
		if (user != null)
			displayed.add(userId);
		final int id = ++taskId;
		handler.post(() -> {
			if (user != null && videoCallback != null)
				videoCallback.onVideoDisplay(user);
			if (ret != null)
				ret.onTaskRet(user != null, id, "display");
		});
	}

	public void unDisplayVideo(final long userId, final OnTaskRet ret) {
		final boolean ok = displayed.remove(userId);
		final int id = ++taskId;
		handler.post(() -> {
			if (ok && videoCallback != null)
				videoCallback.onVideoUndisplay(userId);
			if (ret != null)
				ret.onTaskRet(ok, id, "undisplay");
		});
	}

	/** Leaves the room; onRoomLeave answers with reason 0, or 3 when close ends the room. */
	public void leave(final boolean close, final OnTaskRet ret) {
		final boolean ok = self != null;
		final IRoomCallBack rc = roomCallback;
		leaveRoom();
		final int id = ++taskId;
		handler.post(() -> {
			if (ok && rc != null)
				rc.onRoomLeave(close ? 3 : 0);
			if (ret != null)
				ret.onTaskRet(ok, id, ok ? "left" : "not in a room");
		});
	}

	/** Forgets the room and its parameters; a new initWithParam is needed to join again. */
	public void release(final OnTaskRet ret) {
		leaveRoom();
		room = null;
		roomCallback = null;
		final int id = ++taskId;
		handler.post(() -> {
			if (ret != null)
				ret.onTaskRet(true, id, "released");
		});
	}

	private void leaveRoom() {
		self = null;
		users.clear();
		displayed.clear();
		RTRoom.getIns().setUserId(0);
	}

	/** Test hook: a room user (id, name) sends a public message; false if no one is in a room. */
	public static boolean receivePublicChat(long userId, String name, String msg) {
		final RtSdk sdk = current;
		if (sdk == null || sdk.self == null)
			return false;
		final UserInfo from = sdk.roomUser(userId, name);
		sdk.handler.post(() -> {
			if (sdk.chatCallback != null)
				sdk.chatCallback.onChatWithPublic(from, msg, msg);
		});
		return true;
	}

	/** Test hook: a room user (id, name) sends this user a private message. */
	public static boolean receivePrivateChat(long userId, String name, String msg) {
		final RtSdk sdk = current;
		if (sdk == null || sdk.self == null)
			return false;
		final UserInfo from = sdk.roomUser(userId, name);
		sdk.handler.post(() -> {
			if (sdk.chatCallback != null)
				sdk.chatCallback.onChatWithPersion(from, msg, msg);
		});
		return true;
	}

	private UserInfo roomUser(long userId, String name) {
		UserInfo user = users.get(userId);
		if (user == null) {
			user = new UserInfo(userId, name);
			users.put(userId, user);
		}
		return user;
	}
}
