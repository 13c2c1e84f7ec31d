// Stand-in for the live-room SDK: the answer to one request (join, chat, release, leave).
package com.gensee.taskret;

/** Receives whether a request to the room was done, its task id and a description. */
public interface OnTaskRet {
	void onTaskRet(boolean ret, int id, String desc);
}
