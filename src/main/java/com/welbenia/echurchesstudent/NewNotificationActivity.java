/*
 * Shows a static new-activity notice screen whose only behavior is the back button. initViews must
 * run before bindListeners, since the listener is attached to the button that initViews looks up.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 新活动通知
 * 
 */
public class NewNotificationActivity extends BaseActivity {

	private Button back_button;// 返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notification);
		initViews();
		bindListeners();
	}

	private void initViews() {
		back_button = (Button) findViewById(R.id.back_button);
	}

	private void bindListeners() {
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
