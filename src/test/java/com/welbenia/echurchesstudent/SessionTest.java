/*
 * Checks that the signed-in user's state survives recreation. The user's String fields in
 * MyApplication and the static studentlist references on the application, BaseActivity and
 * BaseFragment are expected back after an activity or fragment is destroyed and restored from
 * saved state. fields() snapshots the String fields by reflection, forget() wipes them and the
 * lists, and recreating from the saved Bundle must bring back an equal snapshot. The last test
 * checks that resuming a screen resets the chat notifier's count.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.welbenia.echurchesstudent.bean.MyApplication;
import com.welbenia.echurchesstudent.fragment.BaseFragment;
import com.welbenia.echurchesstudent.fragment.MeFragment;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The user's fields and studentlist survive recreation; resuming resets the chat notifier. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static final String USER = "13800000001";
	private MyApplication app;

	@Before
	public void setUp() {
		Harness.freshServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	/** The twenty user fields of the application, by name. */
	private Map<String, Object> fields() throws IllegalAccessException {
		// A TreeMap keeps names sorted, so a failing assertEquals prints both maps in the same
		// order.
		Map<String, Object> m = new TreeMap<String, Object>();
		// Reflection takes every declared String field, private ones included; the test expects
		// 20.
		for (Field f : MyApplication.class.getDeclaredFields()) {
			if (f.getType() == String.class) {
				f.setAccessible(true);
				m.put(f.getName(), f.get(app));
			}
		}
		return m;
	}

	/** What a new process would hold: no user, no lists. */
	private void forget() throws IllegalAccessException {
		for (Field f : MyApplication.class.getDeclaredFields()) {
			if (f.getType() == String.class) {
				f.setAccessible(true);
				// Every String field is overwritten and all three list references are nulled, so
				// only the saved state can bring them back.
				f.set(app, "");
			}
		}
		app.setStudentlist(null);
		BaseActivity.studentlist = null;
		BaseFragment.studentlist = null;
	}

	@Test
	public void recreatedMainActivityKeepsTheUserFieldsAndStudentlist() throws IllegalAccessException {
		Harness.signIn(USER, "123456");
		Map<String, Object> before = fields();
		assertEquals(20, before.size());
		assertEquals(USER, before.get("userid"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Bundle saved = new Bundle();
		// State is saved between pause and stop, following the lifecycle order, and the controller
		// fills the bundle from onSaveInstanceState.
		c.pause().saveInstanceState(saved).stop().destroy();
		forget();
		// The saved bundle is passed into the new activity's creation, which must restore the
		// fields and lists.
		Robolectric.buildActivity(MainActivity.class).setup(saved);
		assertEquals(before, fields());
		assertEquals(USER, BaseActivity.studentlist.get(0).getUserid());
		assertEquals(USER, app.getStudentlist().get(0).getUserid());
	}

	@Test
	public void recreatedFragmentKeepsTheUserFieldsAndStudentlist() throws IllegalAccessException {
		Harness.signIn(USER, "123456");
		Map<String, Object> before = fields();
		// a host without BaseActivity, so only the fragment restores
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
		// Idling the main looper runs the commit, so MeFragment is added before its state is
		// saved.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Bundle saved = new Bundle();
		c.pause().saveInstanceState(saved).stop().destroy();
		forget();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
		assertEquals(before, fields());
		assertEquals(USER, BaseFragment.studentlist.get(0).getUserid());
		assertEquals(USER, app.getStudentlist().get(0).getUserid());
		// The restored fragment shows the nickname, so its view reads the restored fields.
		assertEquals("小明", ((TextView) host.findViewById(R.id.nametxt)).getText().toString());
	}

	@Test
	public void resumingAScreenResetsTheChatNotifier() {
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		HXSDKHelper.Notifier n = HXSDKHelper.getInstance().getNotifier();
		n.onNewMsg();
		n.onNewMsg();
		c.pause();
		// The count stays non-zero through the pause; only the resume resets it to 0.
		assertNotEquals(0, n.getCount());
		c.resume();
		assertEquals(0, n.getCount());
	}
}
