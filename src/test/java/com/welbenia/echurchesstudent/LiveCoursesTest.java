/*
 * Drives MainActivity's live course list against freshly seeded AppServer data. signIn fills main
 * and body, and waitRows and item read the list through its wrapped adapter. The list tests pull,
 * scroll to the end, switch tabs and hand SelectActivity's result back to main. The last test
 * drives SelectActivity on its own and checks that each press of sure reports only the first
 * choice still missing.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import appserver.AppServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.LiveItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LiveFragment's pages, tabs and filter, and SelectActivity's rules. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoursesTest {
	/**
	 * The seeded store, edited directly to tell a reload from the server apart from old rows.
	 */
	private AppServer server;
	private MainActivity main;
	/**
	 * The pull-to-refresh list inside the fragment at main_content; set by signIn, which each list
	 * test calls first.
	 */
	private PullToRefreshListView body;

	@Before
	public void setUp() {
		server = Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void listPagesTabsAndFilter() {
		signIn();
		// The first page is 20 rows, and row 0 is C001, whose name changes below.
		waitRows(20);
		assertEquals("初二数学·全等三角形", item(0).getVideoname());
		server.store().course("C001").videoname = "全等三角形（新）";
		// Only a reload from the server can show the changed name.
		Harness.pull(body);
		Harness.waitFor("the refreshed row", 10000, () -> "全等三角形（新）".equals(item(0).getVideoname()));
		Harness.scrollToEnd(body);
		// The seed data gives a second page of 5, so rows 21 to 25 arrive and the last one is
		// C025.
		waitRows(25);
		assertEquals("C025", item(24).getVideoid());

		click(R.id.jingpin_txt);
		// The jingpin tab lists 9 rows; going back to quanbu shows 20 again, not the 25 paged in
		// before.
		waitRows(9);
		click(R.id.quanbu_txt);
		waitRows(20);

		click(R.id.select_txt);
		Intent started = started(main);
		// Launched separately because Robolectric records the started intent without starting the
		// screen.
		SelectActivity select = Harness.<SelectActivity>launch(started).get();
		for (int id : new int[] { R.id.radio_12, R.id.radio_31, R.id.radio_51, R.id.price0 }) {
			select.findViewById(id).performClick();
		}
		select.findViewById(R.id.sure_txt).performClick();
		assertTrue(select.isFinishing());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("Middle/0/0/0-0", result.getStringExtra("gradetype") + "/" + result.getStringExtra("grade")
				+ "/" + result.getStringExtra("subject") + "/" + result.getStringExtra("price"));
		// Passing the original intent lets Robolectric find the request code main used, so main's
		// result handling sees this result.
		shadowOf(main).receiveResult(started, shadowOf(select).getResultCode(), result);
		// Three seeded courses match the filter, each with price 0.
		waitRows(3);
		for (int i = 0; i < 3; i++) {
			assertEquals("free course " + item(i).getVideoid(), "0", item(i).getZbprice());
		}

		click(R.id.user_image_round);
		assertEquals(MeActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void shortPageEndsPagingAndEmptyPageToasts() {
		signIn();
		waitRows(20);
		click(R.id.jingpin_txt);
		waitRows(9);
		// 9 rows is less than a full page of 20, so reaching the end must not start a load; no
		// loading dialog may show.
		Harness.scrollToEnd(body);
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse("no load after a short page", d != null && d.isShowing());

		click(R.id.select_txt);
		Intent started = started(main);
		// An empty price together with these choices matches no seeded course.
		Intent filter = new Intent().putExtra("gradetype", "Primary").putExtra("grade", "0")
				.putExtra("subject", "12").putExtra("price", "");
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, filter);
		waitRows(0);
		Harness.waitFor("the empty-result toast", 10000,
				() -> "没有符合条件的课程！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedLoadsStopTheSpinnerAndTheFailedPageComesNext() {
		signIn();
		waitRows(20);
		// With nothing listening, both loads below fail.
		Harness.stopServer();
		Harness.pull(body);
		// The spinner starts as soon as the pull ends and must stop once the request fails.
		assertTrue(body.isRefreshing());
		Harness.waitFor("the spinner to stop", 10000, () -> !body.isRefreshing());
		Harness.scrollToEnd(body);
		// A failed next page adds no rows.
		waitRows(20);
		// The new server binds the same port, so the app reaches it without new addresses; 25 rows
		// after the next scroll show the failed page is requested again, not skipped.
		Harness.freshServer();
		Harness.scrollToEnd(body);
		waitRows(25);
	}

	@Test
	public void filterNamesTheFirstMissingChoice() {
		SelectActivity s = Robolectric.buildActivity(SelectActivity.class).setup().get();
		View sure = s.findViewById(R.id.sure_txt);
		sure.performClick();
		assertEquals("请选择年级类型！", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.radio_11).performClick();
		s.findViewById(R.id.radio_22).performClick();
		s.findViewById(R.id.radio_12).performClick();
		// radio_12 shows group3; radio_13 then swaps it for group4 and clears radio_22, so a grade
		// picked under the other type does not carry over.
		assertEquals(View.VISIBLE, s.findViewById(R.id.group3).getVisibility());
		s.findViewById(R.id.radio_13).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.group3).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.group4).getVisibility());
		sure.performClick();
		assertEquals("a primary grade is not a high one", "请选择年级！", ShadowToast.getTextOfLatestToast());
		assertFalse(((CompoundButton) s.findViewById(R.id.radio_22)).isChecked());
		s.findViewById(R.id.radio_42).performClick();
		// Each press names the next missing choice in turn: grade, then subject, then price.
		sure.performClick();
		assertEquals("请选择学科！", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.radio_55).performClick();
		sure.performClick();
		assertEquals("请选择收费！", ShadowToast.getTextOfLatestToast());
		// A refused press keeps the screen open.
		assertFalse(s.isFinishing());
		s.findViewById(R.id.price0).performClick();
		sure.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The gradetype, grade and subject extras joined together must read High104.
		assertEquals("High10" + "4", shadowOf(s).getResultIntent().getStringExtra("gradetype")
				+ shadowOf(s).getResultIntent().getStringExtra("grade")
				+ shadowOf(s).getResultIntent().getStringExtra("subject"));
	}

	private void signIn() {
		main = Harness.signIn("13800000001", "123456");
		body = (PullToRefreshListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
				.getView().findViewById(R.id.body_list);
	}

	private ListAdapter rows() {
		// The list wraps its adapter to add header rows; the wrapped adapter counts and positions
		// course rows only.
		return ((HeaderViewListAdapter) body.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private LiveItem item(int i) {
		return (LiveItem) rows().getItem(i);
	}

	private void waitRows(int n) {
		Harness.waitFor(n + " rows", 10000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Waits until the count matches and no dialog is showing, so a count reached while a
			// loading dialog is still up does not end the wait.
			return rows().getCount() == n && !(d != null && d.isShowing());
		});
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	static Intent started(Activity from) {
		// Works like Harness.open but returns the intent unlaunched, for tests that launch it or
		// feed a result back themselves.
		Intent[] next = new Intent[1];
		Harness.waitFor("a screen started", 10000, () -> (next[0] = Harness.nextStarted(from)) != null);
		return next[0];
	}
}
