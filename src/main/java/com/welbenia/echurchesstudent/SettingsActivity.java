/*
 * Links the two rows of the settings layout to their screens with plain startActivity calls;
 * nothing is returned to this activity and it keeps no state.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 设置: rows that open ChangePasswordActivity and NewNotificationActivity.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Each tap starts a new screen; nothing here stops a double tap from opening two copies.
		findViewById(R.id.password_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
			}
		});
		findViewById(R.id.notification_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, NewNotificationActivity.class));
			}
		});
	}
}
