// Stand-in for the live-room SDK: the chat input box.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A plain one-line text box for chat messages. */
public class ChatEditText extends EditText {
	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}
}
