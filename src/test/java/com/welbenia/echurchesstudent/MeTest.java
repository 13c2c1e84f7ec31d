/*
 * Tests MeActivity and the screens it opens, against freshly seeded AppServer data for USER. me
 * signs in and opens Me from MainActivity's avatar, while started and waitToast read what a screen
 * did. Seeded rows are read through each list's adapter. The server's Store is edited directly to
 * make an unfollow fail, and checked again after each request. The password test steps through
 * ChangePasswordActivity's local checks in order, then its requests to the server.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.MyApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The me screen from the tabs' avatars, its rows, collections, followed teachers and the password. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	private static final String USER = "13800000001";
	/**
	 * Kept from setUp so tests can read and edit the store the server answers from.
	 */
	private AppServer server;

	@Before
	public void setUp() {
		server = Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	private MeActivity me() {
		MainActivity main = Harness.signIn(USER, "123456");
		main.findViewById(R.id.user_image_round).performClick();
		return Harness.open(main);
	}

	private static String started(BaseActivity from) {
		// Consumes the next started intent; a NullPointerException means nothing was started.
		return Harness.nextStarted(from).getComponent().getClassName();
	}

	private static void waitToast(String text) {
		Harness.waitFor("toast " + text, 10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void avatarOnEachTabOpensMeWhoseRowsOpenTheirScreens() {
		MainActivity main = Harness.signIn(USER, "123456");
		// tabs and tags pair by index; each tab's fragment is found by the tag it is added under.
		int[] tabs = { R.id.tab_live, R.id.tab_myclass, R.id.tab_video };
		String[] tags = { "live", "myclass", "video" };
		Intent toMe = null;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Running the looper lets the tab click's fragment transaction finish, so the fragment
			// and its view exist.
			shadowOf(Looper.getMainLooper()).idle();
			main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView()
					.findViewById(R.id.user_image_round).performClick();
			// Each click's intent is consumed here, so the next tab's check sees only its own
			// click; only the last intent is launched.
			toMe = Harness.nextStarted(main);
			assertEquals(MeActivity.class.getName(), toMe.getComponent().getClassName());
		}
		MeActivity me = Harness.<MeActivity>launch(toMe).get();
		assertEquals("小明", ((TextView) me.findViewById(R.id.nametxt)).getText().toString());
		assertEquals("第二中学", ((TextView) me.findViewById(R.id.schtxt)).getText().toString());
		// Pairs each row's view id with the activity its click must start.
		Object[][] rows = { { R.id.personinfo_layout, PersonInfoActivity.class }, { R.id.sc_layout, SCActivity.class },
				{ R.id.Attention_layout, AttentionActivity.class }, { R.id.order_layout, OrderActivity.class },
				{ R.id.setting_layout, SettingsActivity.class } };
		for (Object[] row : rows) {
			me.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), started(me));
		}
	}

	@Test
	public void collectionsListTheUsersCollectedCourses() {
		MeActivity me = me();
		me.findViewById(R.id.sc_layout).performClick();
		SCActivity sc = Harness.open(me);
		ListView list = (ListView) sc.findViewById(R.id.sc_list);
		// The seed data holds one collected course for this user.
		Harness.waitFor("the collections", 10000, () -> list.getAdapter().getCount() == 1);
		// getView with no recycled view builds a fresh row to read the name from.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("四年级英语·自然拼读", ((TextView) row.findViewById(R.id.videoname_txt)).getText().toString());
	}

	@Test
	public void unfollowDropsTheRowOnlyAfterRetCode0() {
		MeActivity me = me();
		me.findViewById(R.id.Attention_layout).performClick();
		AttentionActivity at = Harness.open(me);
		ListView list = ((PullToRefreshListView) at.findViewById(R.id.attention_pr_list)).getRefreshableView();
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Harness.waitFor("the followed teachers", 10000, () -> adapter.getCount() == 1);
		View row = adapter.getView(0, null, list);
		assertEquals("张老师", ((TextView) row.findViewById(R.id.teaname_txt)).getText().toString());
		Store store = server.store();
		Store.Teacher t = store.teacher("T001");
		synchronized (store) {
			store.teachers.remove(t); // the server now refuses: 老师不存在
		}
		row.findViewById(R.id.cancleAttenBt).performClick();
		waitToast("取消关注失败");
		assertEquals(1, adapter.getCount());
		// The refused request must leave both the row and the follow record in place.
		assertNotNull(store.follow(USER, "T001"));
		// Putting T001 back lets the same button's unfollow succeed.
		synchronized (store) {
			store.teachers.add(t);
		}
		row.findViewById(R.id.cancleAttenBt).performClick();
		waitToast("已取消关注");
		// The row is dropped and the follow record removed only after success.
		assertEquals(0, adapter.getCount());
		assertNull(store.follow(USER, "T001"));
	}

	@Test
	public void settingsChangePasswordChecksInOrderThenSends() {
		MeActivity me = me();
		me.findViewById(R.id.setting_layout).performClick();
		SettingsActivity settings = Harness.open(me);
		// Only the intent is checked; the notification screen is not launched.
		settings.findViewById(R.id.notification_layout).performClick();
		assertEquals(NewNotificationActivity.class.getName(), started(settings));
		// Cleared so the next toast seen comes from ChangePasswordActivity.
		ShadowToast.reset();
		settings.findViewById(R.id.password_layout).performClick();
		ChangePasswordActivity cp = Harness.open(settings);
		assertNull("no toast before anything is typed", ShadowToast.getTextOfLatestToast());
		EditText newPwd = (EditText) cp.findViewById(R.id.newPasswordEdit);
		EditText sure = (EditText) cp.findViewById(R.id.surePasswordEdit);
		// Checked in this order, each only after the earlier ones pass: blank new password, blank
		// confirmation, then different values; a single space counts as blank.
		String[][] checks = { { " ", " ", "请输入新密码" }, { "abc", " ", "请确认密码" }, { "abc", "abd", "两次密码不同，请重新输入" } };
		for (String[] c : checks) {
			ShadowToast.reset();
			newPwd.setText(c[0]);
			sure.setText(c[1]);
			cp.findViewById(R.id.finish_txt).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		MyApplication app = (MyApplication) cp.getApplication();
		// The app's stored password becomes the wrong current one, so the server refuses and the
		// screen stays open.
		app.setPwd("wrong");
		newPwd.setText("newpw1");
		sure.setText("newpw1");
		cp.findViewById(R.id.finish_txt).performClick();
		waitToast("原密码错误");
		assertFalse(cp.isFinishing());
		// With the right current password, the same input succeeds and the store holds newpw1.
		app.setPwd("123456");
		cp.findViewById(R.id.finish_txt).performClick();
		waitToast("密码修改成功！");
		assertEquals("newpw1", server.store().user(USER).pwd);
		assertTrue(cp.isFinishing());

		// The second change passes only if the first success also updated the password the app
		// sends as the current one, since a wrong one is refused as shown above.
		ShadowToast.reset();
		settings.findViewById(R.id.password_layout).performClick();
		ChangePasswordActivity again = Harness.open(settings);
		((EditText) again.findViewById(R.id.newPasswordEdit)).setText("newpw2");
		((EditText) again.findViewById(R.id.surePasswordEdit)).setText("newpw2");
		again.findViewById(R.id.finish_txt).performClick();
		waitToast("密码修改成功！");
		assertEquals("a second change in the same session", "newpw2", server.store().user(USER).pwd);
	}
}
