/*
 * Sets the layout and, on a fresh start only, adds a MeFragment to me_container; everything else
 * on the screen happens in that fragment.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;

import com.welbenia.echurchesstudent.fragment.MeFragment;

/**
 * 我的: hosts MeFragment, opened from the avatar on each tab.
 */
public class MeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		// After recreation the fragment manager puts the fragment back by itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.me_container, new MeFragment()).commit();
		}
	}
}
