// Stand-in for the live-room SDK: the first step of entering a room. It checks the InitParam and packs
// it into the parameter string RtSdk.initWithParam takes. It holds no network connection.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.gensee.entity.InitParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a room's parameters and answers on the main thread: Callback.onInited(rtParam), or
 * Callback.onErr with -100 (bad domain), -106 (no service type), -107 (no number), 4 (wrong join
 * password for a room whose password a test set), or the code a test gave to failNextInit.
 */
public class RtComp {

	/** The answer to initWithGensee. */
	public interface Callback {
		void onInited(String rtParam);

		void onErr(int errCode);
	}

	private static Integer nextError;
	private static final Map<String, String> joinPwds = new HashMap<String, String>();

	private final Handler handler;
	private final Callback callback;

	public RtComp(Context context, Callback callback) {
		this.handler = new Handler(context.getMainLooper());
		this.callback = callback;
	}

	/** Test hook: the next initWithGensee answers onErr(errCode). */
	public static void failNextInit(int errCode) {
		nextError = errCode;
	}

	/** Test hook: room number only accepts this join password (null accepts any again). */
	public static void setRoomJoinPwd(String number, String joinPwd) {
		if (joinPwd == null)
			joinPwds.remove(number);
		else
			joinPwds.put(number, joinPwd);
	}

	public void initWithGensee(InitParam p) {
		final int err;
		String pwd = joinPwds.get(p.getNumber());
		if (nextError != null) {
			err = nextError;
			nextError = null;
		} else if (empty(p.getDomain()) || p.getDomain().contains("/")) {
			err = -100;
		} else if (p.getServiceType() == null) {
			err = -106;
		} else if (empty(p.getNumber())) {
			err = -107;
		} else if (pwd != null && !pwd.equals(p.getJoinPwd())) {
			err = 4;
		} else {
			err = 1;
		}
		final String rtParam = new Uri.Builder()
				.appendQueryParameter("domain", p.getDomain())
				.appendQueryParameter("number", p.getNumber())
				.appendQueryParameter("nickname", p.getNickName() == null ? "" : p.getNickName())
				.build().getEncodedQuery();
		handler.post(() -> {
			if (err == 1)
				callback.onInited(rtParam);
			else
				callback.onErr(err);
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
