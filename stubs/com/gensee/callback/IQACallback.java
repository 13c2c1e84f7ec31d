// Stand-in for the live-room SDK: what the room's questions and answers tell the app.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

/** Question-and-answer events of the room. */
public interface IQACallback {
	void onQaJoinConfirm(int byWho);

	void onQaSettingUpdate(boolean isAutoDispatchQuestion, boolean isAutoPublishQuestion,
			boolean isQAEnable);

	void onQaQuestion(QaQuestion qaQuestion, int state);
}
