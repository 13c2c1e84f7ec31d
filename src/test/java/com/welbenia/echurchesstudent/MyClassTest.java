/*
 * Drives the app under Robolectric against a new in-process AppServer per test, and checks both
 * the views and the server's Store. The tests walk from the my-courses tab to a course detail,
 * then to its lessons, follow button, related courses and review screen. setUp's
 * Harness.freshServer and tearDown's Harness.tearDown bracket every test, so enrolments and
 * reviews added by one test never reach another. Replies arrive off the main thread, so every
 * check that depends on loaded data polls through Harness.waitFor with a timeout instead of
 * asserting at once.
 */
package com.welbenia.echurchesstudent;

import static com.welbenia.echurchesstudent.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.LessonItem;
import com.welbenia.echurchesstudent.bean.MyClassItem;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.utils.MyRatingBarLarge;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My courses, the course detail, its lessons, follow and reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {
	/**
	 * The user id every test signs in as, always with password "123456"; it is also the key the
	 * Store's enrolments, follows and reviews are matched on.
	 */
	private static final String USER = "13800000001";
	private AppServer server;

	@Before
	public void setUp() {
		// Kept in a field so later store() reads reach the same server the app is talking to; a
		// test that replaces the server must reassign it.
		server = Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void enrolledCourseToDetailToReview() {
		MainActivity main = Harness.signIn(USER, "123456");
		main.findViewById(R.id.tab_myclass).performClick();
		// A one-element array so the waitFor lambda can assign the list, since a captured local
		// must be effectively final.
		ListView[] lv = new ListView[1];
		List<String> ids = new ArrayList<>();
		Harness.waitFor("my courses", 10000, () -> {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("myclass");
			// Right after the tab click the fragment may not be attached or inflated yet;
			// returning false keeps waitFor polling.
			if (f == null || f.getView() == null)
				return false;
			lv[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.body_list)).getRefreshableView();
			// Cleared on every poll so rows counted during an earlier, partial load are not
			// counted twice.
			ids.clear();
			// Header and footer positions of the pull-to-refresh list hold other objects, so only
			// MyClassItem rows are collected.
			for (int i = 0; i < lv[0].getCount(); i++)
				if (lv[0].getItemAtPosition(i) instanceof MyClassItem)
					ids.add(((MyClassItem) lv[0].getItemAtPosition(i)).getVideoid());
			return !ids.isEmpty();
		});
		assertEquals(List.of("C001", "C004"), ids); // enrolled free and paid; C005 is unpaid
		// Position 1 is the first course after the one header row, C001. A row built with a null
		// convertView shows its live status text in green_81.
		TextView status = lv[0].getAdapter().getView(1, null, lv[0]).findViewById(R.id.status_txt);
		assertEquals("直播中", status.getText().toString());
		assertEquals(main.getResources().getColor(R.color.green_81), status.getCurrentTextColor());

		// The same position 1, so the detail opened is C001's, which the review intent's videoId
		// confirms below.
		lv[0].performItemClick(null, 1, 1);
		MyClassDetailActivity detail = Harness.open(main);
		ListView judges = detail.findViewById(R.id.judge_list);
		// The review count and the teacher name are waited on together so that none of the
		// assertions below runs before its data is loaded.
		Harness.waitFor("detail", 10000, () -> judges.getCount() == 2 && text(detail, R.id.teacher_name).length() > 0);
		assertEquals("初二数学·全等三角形", text(detail, R.id.class_name));
		assertEquals("共3节课", text(detail, R.id.class_number));
		assertEquals("免费", text(detail, R.id.price_txt));
		assertEquals("张老师", text(detail, R.id.teacher_name));

		// The review tab swaps both the panels and the tab markers: the review list and view3
		// show, while the lesson panel and view1 hide.
		detail.findViewById(R.id.judgement_txt).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.judge_list_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.jxnr_detail_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.view3).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.view1).getVisibility());
		detail.findViewById(R.id.judgement_layout).performClick();
		Intent toJudge = Harness.nextStarted(detail);
		assertEquals("C001", toJudge.getStringExtra("videoId"));
		// Robolectric records started activities without creating them, so the review screen is
		// launched here from the captured intent.
		JudgementActivity judge = Harness.<JudgementActivity>launch(toJudge).get();
		((MyRatingBarLarge) judge.findViewById(R.id.my_rating_bar)).setRating(4);
		((EditText) judge.findViewById(R.id.replay_edit)).setText("讲得真好");
		judge.findViewById(R.id.submit_layout).performClick();
		// The screen finishes itself only after the submit has been handled, so isFinishing marks
		// the end of the round trip.
		Harness.waitFor("the review sent", 10000, judge::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(judge).getResultCode());
		// The new review is the last one appended to the Store's list.
		Store.Review r = server.store().reviews.get(server.store().reviews.size() - 1);
		assertEquals("C001 4 讲得真好", r.videoid + " " + r.score + " " + r.repcontent);

		// The review screen's result is not routed back automatically, so it is handed to the
		// detail by hand; the detail then reloads its reviews, taking the count from 2 to 3.
		shadowOf(detail).receiveResult(toJudge, Activity.RESULT_OK, null);
		Harness.waitFor("the reviews reloaded", 10000, () -> judges.getCount() == 3);
		View row = judges.getAdapter().getView(0, null, judges);
		// The new review is at row 0, so the reloaded list puts the newest review first.
		assertEquals("讲得真好", ((TextView) row.findViewById(R.id.judge_content)).getText().toString());
	}

	@Test
	public void failedLoadsStopTheSpinnerKeepTheirPageAndAnUnreadableReplySaysSo() {
		// With every course enrolled, the first page fills with 20 courses; the second page later
		// brings the total to 25.
		enrolInEveryCourse();
		MainActivity main = Harness.signIn(USER, "123456");
		main.findViewById(R.id.tab_myclass).performClick();
		PullToRefreshListView[] ptr = new PullToRefreshListView[1];
		Harness.waitFor("my courses", 10000, () -> {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("myclass");
			return f != null && f.getView() != null
					&& courses(ptr[0] = (PullToRefreshListView) f.getView().findViewById(R.id.body_list)) == 20;
		});
		// With the server stopped, the pull's request fails; the spinner must still stop.
		Harness.stopServer();
		Harness.pull(ptr[0]);
		assertTrue(ptr[0].isRefreshing());
		Harness.waitFor("the spinner to stop", 10000, () -> !ptr[0].isRefreshing());
		// Scrolling to the end asks for the next page while the server is down; the wait ends once
		// the loading dialog is no longer showing.
		Harness.scrollToEnd(ptr[0]);
		Harness.waitFor("the failed page", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());
		// The new server starts from its seed, so the enrolments are added again before the retry.
		server = Harness.freshServer();
		enrolInEveryCourse();
		Harness.scrollToEnd(ptr[0]);
		// A total of 25 rather than 20 shows that the failed attempt did not move the page on, so
		// the retry fetched page two.
		Harness.waitFor("the second page", 10000, () -> courses(ptr[0]) == 25);

		// The next reply is this HTML body; a latch already at zero means the reply is sent
		// without waiting.
		Harness.answerWith("<html>busy</html>", new CountDownLatch(0));
		Harness.pull(ptr[0]);
		Harness.waitFor("the failure toast", 10000, () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = ptr[0].getRefreshableView();
		// ListView caches its item count at the last data-change notice, so equality here shows
		// the unreadable reply did not leave the adapter's data out of step with the list.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	/**
	 * Adds an enrolment for each course the user has not already bought, so every course appears
	 * in my courses without duplicating the seeded ones.
	 */
	private void enrolInEveryCourse() {
		for (Store.Course c : server.store().courses) {
			if (!server.store().bought(USER, c.videoid)) {
				Store.Enrol e = new Store.Enrol();
				e.userid = USER;
				e.videoid = c.videoid;
				server.store().enrols.add(e);
			}
		}
	}

	/**
	 * Counts course rows only: the wrapped adapter leaves out the header and footer that the
	 * HeaderViewListAdapter's own count includes.
	 */
	private static int courses(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void lessonStatusDecidesTheAction() {
		MyClassDetailActivity detail = openDetail("C001");
		ListView lessons = detail.findViewById(R.id.lesson_list);
		Harness.waitFor("lessons", 10000, () -> lessons.getCount() == 3);
		// A non-null entry is the toast expected, with no screen started; null means that no toast
		// appears and that BroadcastActivity opens for that lesson.
		String[] expected = { "直播已结束", null, "直播未开始" }; // 已结束, 直播中, 未开始
		for (int i = 0; i < 3; i++) {
			// Reset on each pass so the live lesson's check sees null, not the previous lesson's
			// toast.
			ShadowToast.reset();
			lessons.performItemClick(null, i, i);
			Intent next = Harness.nextStarted(detail);
			assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
			if (expected[i] != null) {
				assertNull(next);
			} else {
				assertEquals(BroadcastActivity.class.getName(), next.getComponent().getClassName());
				// The live lesson, C001-L2, is handed over whole as the serializable "lesson"
				// extra.
				assertEquals("C001-L2", ((LessonItem) next.getSerializableExtra("lesson")).getLessonid());
			}
		}
	}

	@Test
	public void emptyReviewIsRefused() {
		Harness.signIn(USER, "123456");
		int before = server.store().reviews.size();
		JudgementActivity judge = Robolectric.buildActivity(JudgementActivity.class,
				new Intent().putExtra("videoId", "C001")).setup().get();
		((EditText) judge.findViewById(R.id.replay_edit)).setText("   ");
		judge.findViewById(R.id.submit_layout).performClick();
		Harness.waitFor("the refusal", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(judge.isFinishing());
		assertEquals(before, server.store().reviews.size());
	}

	@Test
	public void followAndRelatedCourses() {
		// Enrolling in C009 makes it a bought course, so the related list offers both a bought
		// course and one not bought.
		Store.Enrol e = new Store.Enrol();
		e.userid = USER;
		e.videoid = "C009";
		server.store().enrols.add(e);
		MyClassDetailActivity detail = openDetail("C001");
		ListView related = detail.findViewById(R.id.tc_list);
		Harness.waitFor("follow state and related courses", 10000,
				() -> text(detail, R.id.attend_txt).equals("已关注") && related.getCount() > 0);
		detail.findViewById(R.id.attend_txt).performClick();
		Harness.waitFor("unfollowed", 10000, () -> text(detail, R.id.attend_txt).equals("+关注"));
		// Unfollowing deletes the Store's follow record for T001, C001's teacher, so follow()
		// returns null.
		assertNull(server.store().follow(USER, "T001"));
		detail.findViewById(R.id.attend_txt).performClick();
		Harness.waitFor("followed again", 10000, () -> text(detail, R.id.attend_txt).equals("已关注"));
		assertTrue(server.store().follow(USER, "T001") != null);

		// Both start at -1 and are set by the scan below, where the last match of each kind wins;
		// "0" in ifdg marks a course not bought.
		int notBought = -1, bought = -1;
		for (int i = 0; i < related.getCount(); i++) {
			TeacherClasses tc = (TeacherClasses) related.getItemAtPosition(i);
			if (tc.getVideoid().equals("C009"))
				bought = i;
			else if (tc.getIfdg().equals("0"))
				notBought = i;
		}
		// A course not bought opens ClassDetailActivity2.
		related.performItemClick(null, notBought, notBought);
		Intent next = Harness.nextStarted(detail);
		assertEquals(ClassDetailActivity2.class.getName(), next.getComponent().getClassName());
		// A bought course starts no screen: the detail reloads in place with C009's name and then
		// its three lessons.
		related.performItemClick(null, bought, bought);
		assertEquals("三年级数学·乘除法", text(detail, R.id.class_name));
		assertNull(Harness.nextStarted(detail));
		ListView lessons = detail.findViewById(R.id.lesson_list);
		Harness.waitFor("C009's lessons", 10000, () -> lessons.getCount() == 3
				&& "C009-L1".equals(((LessonItem) lessons.getItemAtPosition(0)).getLessonid()));
	}

	/**
	 * Signs in first so the application holds the user, then builds the detail directly from a
	 * MyClassItem that carries only the video id.
	 */
	private MyClassDetailActivity openDetail(String videoId) {
		Harness.signIn(USER, "123456");
		MyClassItem item = new MyClassItem();
		item.setVideoid(videoId);
		return Robolectric.buildActivity(MyClassDetailActivity.class,
				new Intent().putExtra("myClassItem", item)).setup().get();
	}
}
