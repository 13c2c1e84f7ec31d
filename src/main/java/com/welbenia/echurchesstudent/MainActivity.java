/*
 * Three tab labels and three fragment slots share one index. showTab hides every other fragment,
 * adds or shows the chosen one in main_content and recolours the labels. current holds the shown
 * index, so onSaveInstanceState can store it and onCreate can restore it after finding the
 * fragments again by tag.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welbenia.echurchesstudent.fragment.LiveFragment;
import com.welbenia.echurchesstudent.fragment.MyClassFragment;
import com.welbenia.echurchesstudent.fragment.VideoFragment;

/**
 * Home screen: live courses, my courses and on-demand videos as three tabs under a bottom bar.
 * The fragments are added once and then shown or hidden, so each keeps its list; results of
 * their startActivityForResult calls reach them through FragmentActivity.onActivityResult.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Tags by tab index; findFragmentByTag uses them after recreation, so their order must match
	 * tabs and fragments.
	 */
	private static final String[] TAGS = { "live", "myclass", "video" };

	private TextView[] tabs;
	private Fragment[] fragments = new Fragment[3];
	/**
	 * -1 until the first showTab call in onCreate.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_live),
				(TextView) findViewById(R.id.tab_myclass),
				(TextView) findViewById(R.id.tab_video) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// After recreation the fragment manager has put the fragments back; reuse them.
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAGS.length; i++) {
			// Null for any tab never opened before recreation; showTab creates that fragment when
			// needed.
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
		}
		// A fresh start, or a bundle without the key, opens tab 0.
		showTab(savedInstanceState != null ? savedInstanceState.getInt("tab", 0) : 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", current);
	}

	/**
	 * Shows the tab at index (0 live, 1 my courses, 2 videos), creating its fragment on first use.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Every fragment other than index is hidden in the same transaction, so exactly one is
			// left visible.
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new LiveFragment()
					: index == 1 ? new MyClassFragment() : new VideoFragment();
			// Added with its tag so a later recreation can find it again.
			ft.add(R.id.main_content, fragments[index], TAGS[index]);
		} else {
			ft.show(fragments[index]);
		}
		// commit() schedules the transaction; the fragment appears when the transaction runs.
		ft.commit();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			// The selected label turns blue_2d and the others gray_72, e.g. index 1 colours only
			// tab_myclass blue.
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.blue_2d : R.color.gray_72));
		}
	}
}
