// Stand-in for the live-room SDK: a question asked in the room with its answers.
package com.gensee.qa;

import java.util.List;

/** A question: its id, text, author, the user it is tagged for, time and answers. */
public class QaQuestion {
	private final String strQuestionId;
	private final String strQuestionContent;
	private final String strQuestionOwnerName;
	private final String strTaggedUserName;
	private final long dwQuestionTime;
	private final List<QaAnswer> qaAnswerList;

	public QaQuestion(String id, String content, String ownerName, String taggedUserName,
			long time, List<QaAnswer> answers) {
		strQuestionId = id;
		strQuestionContent = content;
		strQuestionOwnerName = ownerName;
		strTaggedUserName = taggedUserName;
		dwQuestionTime = time;
		qaAnswerList = answers;
	}

	public String getStrQuestionId() {
		return strQuestionId;
	}

	public String getStrQuestionContent() {
		return strQuestionContent;
	}

	public String getStrQuestionOwnerName() {
		return strQuestionOwnerName;
	}

	public String getStrTaggedUserName() {
		return strTaggedUserName;
	}

	public long getDwQuestionTime() {
		return dwQuestionTime;
	}

	public List<QaAnswer> getQaAnswerList() {
		return qaAnswerList;
	}
}
