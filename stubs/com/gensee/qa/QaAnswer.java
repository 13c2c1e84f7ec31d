// Stand-in for the live-room SDK: one answer to a room question.
package com.gensee.qa;

/** An answer: its id, text, author and time. */
public class QaAnswer {
	private final String strAnswerId;
	private final String strAnswerContent;
	private final String strAnswerOwnerName;
	private final long llAnswerOwnerId;
	private final long dwAnswerTime;

	public QaAnswer(String id, String content, String ownerName, long ownerId, long time) {
		strAnswerId = id;
		strAnswerContent = content;
		strAnswerOwnerName = ownerName;
		llAnswerOwnerId = ownerId;
		dwAnswerTime = time;
	}

	public String getStrAnswerId() {
		return strAnswerId;
	}

	public String getStrAnswerContent() {
		return strAnswerContent;
	}

	public String getStrAnswerOwnerName() {
		return strAnswerOwnerName;
	}

	public long getLlAnswerOwnerId() {
		return llAnswerOwnerId;
	}

	public long getDwAnswerTime() {
		return dwAnswerTime;
	}
}
