/*
 * Robolectric tests of the course detail, teacher detail and second course detail screens. Each
 * test starts from a signed-in MainActivity whose live list has loaded from a fresh test server. A
 * test clicks through the screens and checks two things: the labels on screen, and the records in
 * the server's Store. Intents and results pass through copy(), so each screen gets new objects as
 * it would across processes. Tests that involve a payment chain these results back up from child
 * to caller.
 */
package com.welbenia.echurchesstudent;

import static com.welbenia.echurchesstudent.Harness.text;
import static com.welbenia.echurchesstudent.Harness.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import appserver.Store;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ClassDetailActivity, TeacherDetailActivity and ClassDetailActivity2 from the live list. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
	/**
	 * The signed-in student's id; the server stores the chat id as "stu" plus this value.
	 */
	private static final String UID = "13800000001";
	private Store store;
	private MainActivity main;
	private ListView live;

	@Before
	public void setUp() {
		// A fresh server per test, so follows, collections and purchases from one test cannot leak
		// into the next.
		store = Harness.freshServer().store();
		main = Harness.signIn(UID, "123456");
		live = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
				.getView().findViewById(R.id.body_list)).getRefreshableView();
		// The test data seeds 20 live courses; later row indexes assume this full first page.
		Harness.waitFor("the live list", 10000, () -> data(live).getCount() == 20);
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void courseDetailFollowCollectEnrolAndBackToItsRow() {
		// The list shows a header row first, so data item 8 is list position 9, which is the row
		// clicked next.
		assertEquals("C009", ((LiveItem) data(live).getItem(8)).getVideoid());
		Intent started = clickRow(main, live, 9);
		ClassDetailActivity d = Harness.<ClassDetailActivity>launch(copy(started)).get();
		ViewGroup lessons = (ViewGroup) d.findViewById(R.id.kcb_detail_layout);
		Harness.waitFor("3 lessons", 10000, () -> lessons.getChildCount() == 3);
		// The last of the three lessons hides its connecting line.
		assertEquals(View.GONE, lessons.getChildAt(2).findViewById(R.id.vertail_line).getVisibility());
		// The course's teacher starts out followed, so the button offers to unfollow.
		waitText(d, R.id.attend_btn, "取消关注");

		d.findViewById(R.id.attend_btn).performClick();
		waitText(d, R.id.attend_btn, "+关注");
		// After unfollowing, the server no longer holds a follow record.
		assertNull(store.follow(UID, "T001"));
		d.findViewById(R.id.shoucang_txt).performClick();
		waitText(d, R.id.shoucang_txt, "取消收藏");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(store.collect(UID, "C009"));
		d.findViewById(R.id.baoming_txt).performClick();
		waitText(d, R.id.baoming_txt, "已 报 名");
		assertEquals(View.GONE, d.findViewById(R.id.shoucang_layout).getVisibility());
		assertTrue(store.bought(UID, "C009"));
		// Enrolling also joins the course's chat group under the student's chat id, which may
		// finish after the label changes, so the test waits for it.
		Harness.waitFor("the group join", 10000, () -> store.groupMembers("G009").contains("stu" + UID));

		d.findViewById(R.id.back_button).performClick();
		back(main, started, d);
		LiveItem row = (LiveItem) data(live).getItem(8);
		// The returned result updates the list row in place: enrolled and collected are both "1".
		assertEquals("C009/1/1", row.getVideoid() + "/" + row.getIsdg() + "/" + row.getIscol());
	}

	@Test
	public void teacherDetailItsCoursesAndAnOrderThatReloadsTheList() {
		Intent toDetail = clickRow(main, live, 1);
		ClassDetailActivity d = Harness.<ClassDetailActivity>launch(copy(toDetail)).get();
		ViewGroup rows = (ViewGroup) d.findViewById(R.id.kcb_detail_layout);
		Harness.waitFor("3 lessons", 10000, () -> rows.getChildCount() == 3);
		// Lessons are checked by the drawable their check icon was inflated from, in the order
		// finished, live, not started.
		for (int i = 0; i < 3; i++) { // 已结束 keeps the layout's green check, 直播中 green, 未开始 gray
			assertEquals(i < 2 ? R.drawable.check_green : R.drawable.check_gray, shadowOf(rows.getChildAt(i)
					.findViewById(R.id.check_image).getBackground()).getCreatedFromResId());
		}
		d.findViewById(R.id.teacher_layout).performClick();
		Intent toTeacher = started(d);
		assertEquals("T001", toTeacher.getStringExtra("teacherId"));
		TeacherDetailActivity t = Harness.<TeacherDetailActivity>launch(copy(toTeacher)).get();
		ListView courses = ((PullToRefreshListView) t.findViewById(R.id.body_list)).getRefreshableView();
		// Position 1 of the header-wrapped adapter is the teacher card.
		View card = courses.getAdapter().getView(1, null, courses);
		waitText(card, R.id.teacher_name, "张老师");
		assertEquals("粉丝数：2/课程数：9/思路清晰，讲解细致/已关注", text(card, R.id.fans_txt) + "/"
				+ text(card, R.id.class_txt) + "/" + text(card, R.id.tedian_content) + "/" + text(card, R.id.attened_txt));
		// Nine courses plus one more row make ten data items.
		Harness.waitFor("the teacher's courses", 10000, () -> data(courses).getCount() == 10);
		card.findViewById(R.id.attened_txt).performClick();
		waitText(card, R.id.attened_txt, "+关注");
		assertNull(store.follow(UID, "T001"));

		// row 5: the list header, the teacher card, the placeholder, then C001, C003, C005
		Intent toCourse = clickRow(t, courses, 5);
		ClassDetailActivity2 c = Harness.<ClassDetailActivity2>launch(copy(toCourse)).get();
		ViewGroup lessons = (ViewGroup) c.findViewById(R.id.kcb_detail_layout);
		Harness.waitFor("3 lessons", 10000, () -> lessons.getChildCount() == 3);
		c.findViewById(R.id.shoucang_txt).performClick();
		waitText(c, R.id.shoucang_txt, "已收藏");
		assertNotNull(store.collect(UID, "C005"));
		c.findViewById(R.id.back_button).performClick();
		back(t, toCourse, c);
		assertEquals("1", ((TeacherClasses) data(courses).getItem(3)).getIfcol());

		toCourse = clickRow(t, courses, 5);
		c = Harness.<ClassDetailActivity2>launch(copy(toCourse)).get();
		assertEquals("已收藏", text(c, R.id.shoucang_txt));
		c.findViewById(R.id.baoming_txt).performClick();
		Intent toPay = started(c);
		assertEquals(UnPayActivity.class.getName(), toPay.getComponent().getClassName());
		// The order number created by the server reaches the payment screen together with the
		// price.
		assertEquals("DD20250302000002", toPay.getStringExtra("retMsg"));
		assertEquals("149", toPay.getStringExtra("price"));

		// paid: each screen closes and hands the news up, and the list reloads from the server
		assertTrue(store.payOrder("DD20250302000002"));
		shadowOf(c).receiveResult(toPay, Activity.RESULT_OK, null);
		// Each screen finishes with its own code: the second course detail with 101, the teacher
		// detail with RESULT_OK, and the course detail with 101.
		assertEquals(101, back(t, toCourse, c));
		assertEquals(Activity.RESULT_OK, back(d, toTeacher, t));
		// Just after the result arrives the row is still unenrolled; it changes only after the
		// list reloads from the server.
		assertEquals("0", ((LiveItem) data(live).getItem(4)).getIsdg());
		assertEquals(101, back(main, toDetail, d));
		Harness.waitFor("the reloaded list", 10000, () -> "1".equals(((LiveItem) data(live).getItem(4)).getIsdg()));
	}

	@Test
	public void enrolledHidesCollectAndCannotEnrolAgain() {
		Intent started = clickRow(main, live, 1);
		ClassDetailActivity d = Harness.<ClassDetailActivity>launch(copy(started)).get();
		assertEquals(View.GONE, d.findViewById(R.id.shoucang_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.line_view).getVisibility());
		d.findViewById(R.id.baoming_txt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An enrolled course shows no progress dialog and starts no screen when the enrol button
		// is clicked.
		assertFalse(dialog != null && dialog.isShowing());
		assertNull(Harness.nextStarted(d));

		ClassDetailActivity2 c = course2("{videoid:'C001',zbprice:'0',ifdg:'1',ifcol:'1'}");
		assertEquals(View.GONE, c.findViewById(R.id.shoucang_layout).getVisibility());
		assertEquals("已 报 名", text(c, R.id.baoming_txt));
	}

	@Test
	public void freeCourseEnrolsWherePaidOneShowsItsPrice() {
		ListAdapter rows = data(live);
		// pride_txt is the live row's price label: a zbprice of "0" shows as free, any other value
		// with a yuan sign.
		assertEquals("免费", text(rows.getView(0, null, live), R.id.pride_txt));
		assertEquals("￥99", text(rows.getView(2, null, live), R.id.pride_txt));

		ClassDetailActivity2 c = course2("{videoid:'C017',zbprice:'0',ifdg:'0',ifcol:'0',hxid:'stu" + UID
				+ "',groupid:'G017'}");
		c.findViewById(R.id.baoming_txt).performClick();
		waitText(c, R.id.baoming_txt, "已 报 名");
		assertTrue(store.bought(UID, "C017"));
		assertEquals(View.GONE, c.findViewById(R.id.shoucang_layout).getVisibility());
		Harness.waitFor("the group join", 10000, () -> store.groupMembers("G017").contains("stu" + UID));
		assertNull(Harness.nextStarted(c));
	}

	@Test
	public void refusedOrFailedEnrolmentAndOrderClaimNothing() {
		// The list still holds the old free price, so the screen tries a free enrolment and the
		// server must refuse it.
		store.course("C009").zbprice = "10"; // no longer free since the list was loaded
		ClassDetailActivity d = Harness.<ClassDetailActivity>launch(copy(clickRow(main, live, 9))).get();
		d.findViewById(R.id.baoming_txt).performClick();
		Harness.waitFor("the refusal", 10000, () -> "该课程为收费课程，请下单购买".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("已 报 名".equals(text(d, R.id.baoming_txt)));
		// settle lets any late group join run, so an empty group proves none was attempted.
		Harness.settle();
		assertTrue(store.groupMembers("G009").isEmpty());

		ClassDetailActivity2 c = course2("{videoid:'C004',zbprice:'199',ifdg:'0',ifcol:'0'}"); // bought already
		c.findViewById(R.id.baoming_txt).performClick();
		Harness.waitFor("the order refused", 10000, () -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Harness.nextStarted(c));

		c = course2("{videoid:'C017',zbprice:'0',ifdg:'0',ifcol:'0'}");
		// With the server stopped, the request fails; the progress dialog must still close, and
		// the label must not claim an enrolment.
		Harness.stopServer();
		c.findViewById(R.id.baoming_txt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Harness.waitFor("the failed enrolment", 10000, () -> !dialog.isShowing());
		assertFalse("已 报 名".equals(text(c, R.id.baoming_txt)));
	}

	@Test
	public void followTogglesOnlyOnRetCodeZero() {
		TeacherDetailActivity t = Harness.<TeacherDetailActivity>launch(
				new Intent(main, TeacherDetailActivity.class).putExtra("teacherId", "T002")).get();
		ListView courses = ((PullToRefreshListView) t.findViewById(R.id.body_list)).getRefreshableView();
		View card = courses.getAdapter().getView(1, null, courses);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Harness.waitFor("the teacher", 10000, () -> !dialog.isShowing() && "李老师".equals(text(card, R.id.teacher_name)));
		Store.Teacher teacher = store.teacher("T002");
		// Removing the teacher makes the server refuse the follow, so the label stays unfollowed;
		// putting the teacher back lets it succeed.
		store.teachers.remove(teacher);
		card.findViewById(R.id.attened_txt).performClick();
		assertTrue(dialog.isShowing());
		Harness.waitFor("the refusal", 10000, () -> !dialog.isShowing());
		assertEquals("+关注", text(card, R.id.attened_txt));

		store.teachers.add(teacher);
		card.findViewById(R.id.attened_txt).performClick();
		waitText(card, R.id.attened_txt, "已关注");
		assertNotNull(store.follow(UID, "T002"));
	}

	/**
	 * Builds a TeacherClasses bean from short single-quoted JSON and launches the second course
	 * detail screen with it as its only input.
	 */
	private ClassDetailActivity2 course2(String json) {
		Intent i = new Intent(main, ClassDetailActivity2.class)
				.putExtra("classItem", new Gson().fromJson(json, TeacherClasses.class));
		return Harness.<ClassDetailActivity2>launch(i).get();
	}

	/**
	 * Header views make the ListView wrap its adapter, so the data rows and their indexes come
	 * from the wrapped one.
	 */
	private static ListAdapter data(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static Intent clickRow(Activity from, ListView lv, int position) {
		// Passes the same number as position and id, with no row view.
		lv.performItemClick(null, position, position);
		return started(from);
	}

	private static Intent started(Activity from) {
		// A one-slot array, because a lambda may only capture effectively final locals yet must
		// hand the found Intent out.
		Intent[] next = new Intent[1];
		Harness.waitFor("a screen started", 10000, () -> (next[0] = Harness.nextStarted(from)) != null);
		return next[0];
	}

	/** Hands the finished child's result to its caller, copied as the system would; returns the code. */
	private static int back(Activity caller, Intent started, Activity child) {
		// The child must already be finishing; otherwise its result code and intent are not final.
		assertTrue(child.isFinishing());
		int code = shadowOf(child).getResultCode();
		// The result intent is copied, so the caller gets new extra objects, not the child's.
		shadowOf(caller).receiveResult(started, code, copy(shadowOf(child).getResultIntent()));
		return code;
	}

	/** Intents cross processes as parcels: Serializable extras arrive as new objects. */
	private static Intent copy(Intent i) {
		if (i == null) {
			return null;
		}
		Parcel p = Parcel.obtain();
		// Writes the whole intent, extras included; the read position must be reset to 0 before it
		// is read back.
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		// Returns the parcel to Android's pool once the copy has been read.
		p.recycle();
		return c;
	}
}
