package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lecloud.skin.vod.VODPlayCenter;
import com.welbenia.echurchesstudent.adapter.VideoAdapter;
import com.welbenia.echurchesstudent.bean.VideoItem;
import com.welbenia.echurchesstudent.fragment.VideoFragment;
import com.welbenia.echurchesstudent.fragment.VideoFragment1;
import com.welbenia.echurchesstudent.fragment.VideoFragment2;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.welbenia.echurchesstudent.utils.MyRatingBarLarge;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On-demand videos (playing, reviews), VideoFragment1 and VideoFragment2. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
	/**
	 * Not final, because one test stops this server and replaces it with a new one partway
	 * through.
	 */
	private AppServer server;

	@Before
	public void setUp() {
		// Each test starts from the seed again, so changes to the store, such as a price, a score
		// or added videos, never carry over into the next test.
		server = Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void openPlayPauseResumeAndReviewAVideo() {
		VideoFragment tab = videoTab(Harness.signIn("13800000001", "123456"));
		// The seed gives five videos, all of them on the first page.
		assertEquals(5, rows(tab).getCount());
		VideoItem item = (VideoItem) rows(tab).getItem(0);
		ListView lv = list(tab);
		// Position 1 because the list carries a header row, so ListView position 1 is VideoAdapter
		// item 0, the one read above.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// The click itself has already set the count on the item to 13, before the detail screen
		// or the server is involved.
		assertEquals("13", item.getDbcount());
		ActivityController<VideoDetailActivity> c = Harness.launch(Harness.nextStarted(tab.getActivity()));
		VideoDetailActivity detail = c.get();
		assertEquals("初中数学·因式分解精讲", text(detail.findViewById(R.id.class_name)));
		assertEquals("13", text(detail.findViewById(R.id.dgcou)));
		assertEquals("免费", text(detail.findViewById(R.id.price_txt)));
		assertEquals("(4)", text(detail.findViewById(R.id.score_txt)));
		assertEquals("十种因式分解方法逐一讲透。", text(detail.findViewById(R.id.class_intro)));
		// The server's own count reaches 13 only after the request sent on another thread, so the
		// test polls instead of asserting at once.
		Harness.waitFor("the server's count", 10000, () -> server.store().video("D001").dbcount.equals("13"));

		ViewGroup layout = detail.findViewById(R.id.layout_player);
		// The player view is added only when play is clicked, not when the screen opens.
		assertEquals("nothing plays before 播放", 0, layout.getChildCount());
		detail.findViewById(R.id.play_image).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.class_image).getVisibility());
		assertEquals("one player", 1, layout.getChildCount());
		// The player object is reached through the tag of the view added to layout_player.
		VODPlayCenter player = (VODPlayCenter) layout.getChildAt(0).getTag();
		assertTrue(player.isPlaying());
		assertEquals("a1b2c3d4e5", player.getVideoUnique());
		// Pausing and resuming the controller drives the activity lifecycle, and the player's
		// state must follow it.
		c.pause();
		assertEquals(VODPlayCenter.STATE_PAUSE, player.getCurrentPlayState());
		c.resume();
		assertEquals(VODPlayCenter.STATE_RESUME, player.getCurrentPlayState());
		detail.findViewById(R.id.judgement_txt).performClick();
		// The first toggle hides the title, bottom bar and review list; the second brings back the
		// title and bottom bar, which are all that is checked afterwards.
		player.toggleScreen();
		assertEquals(View.GONE, detail.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.judge_list_layout).getVisibility());
		player.toggleScreen();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());

		detail.findViewById(R.id.judgement_layout).performClick();
		// The intent is kept so that the review screen's result can be passed back to the detail
		// screen with the same intent.
		Intent toJudge = Harness.nextStarted(detail);
		VideoJudgeActivity judge = Harness.<VideoJudgeActivity>launch(toJudge).get();
		((MyRatingBarLarge) judge.findViewById(R.id.my_rating_bar)).setRating(5);
		((EditText) judge.findViewById(R.id.replay_edit)).setText("讲得真好");
		judge.findViewById(R.id.submit_layout).performClick();
		// The screen finishes only after the server has answered, so waiting for isFinishing also
		// waits for the reply.
		Harness.waitFor("the review to be sent", 10000, judge::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(judge).getResultCode());
		// Robolectric does not pass a result back by itself; receiveResult delivers the review
		// screen's code and intent to the detail screen.
		shadowOf(detail).receiveResult(toJudge, Activity.RESULT_OK, shadowOf(judge).getResultIntent());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.judge_list_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.jxnr_detail_layout).getVisibility());
		ListView reviews = detail.findViewById(R.id.judge_list);
		// Two rows means the seeded review plus the new one, and row 0 being the new one shows the
		// newest is listed first.
		Harness.waitFor("the new review", 10000, () -> reviews.getAdapter().getCount() == 2);
		View row = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("讲得真好", text(row.findViewById(R.id.judge_content)));
		assertEquals("5", text(row.findViewById(R.id.score_txt)));
		// The count is still 13, so sending a review did not count as another play.
		assertEquals("13", server.store().video("D001").dbcount);
		c.pause().stop().destroy();
		// Destroying the activity must stop the player, not just leave it paused.
		assertEquals("the player is let go", VODPlayCenter.STATE_STOP, player.getCurrentPlayState());
	}

	@Test
	public void anUnreadableReviewReplyEmptiesTheReviewList() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("videoItem", new Gson().fromJson("{videoid:'D001'}", VideoItem.class));
		VideoDetailActivity detail = Harness.<VideoDetailActivity>launch(i).get();
		ListView reviews = detail.findViewById(R.id.judge_list);
		// The seed has exactly one review for D001.
		Harness.waitFor("the review", 10000, () -> reviews.getCount() == 1);
		// The reply to the next request is set to this HTML text; the latch is already at zero.
		Harness.answerWith("<html>busy</html>", new CountDownLatch(0));
		detail.getVideoJudgeList();
		// An unreadable reply empties the list instead of keeping the row that was shown before.
		Harness.waitFor("the unreadable reply", 10000, () -> reviews.getAdapter().getCount() == 0);
		assertEquals(0, reviews.getCount());
	}

	@Test
	public void emptyReviewIsRefused() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoJudgeActivity.class).putExtra("videoId", "D001");
		VideoJudgeActivity judge = Harness.<VideoJudgeActivity>launch(i).get();
		((EditText) judge.findViewById(R.id.replay_edit)).setText("   ");
		judge.findViewById(R.id.submit_layout).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		// No dialog was created, so no request was started.
		assertNull("no request started", ShadowDialog.getLatestDialog());
		assertFalse(judge.isFinishing());
	}

	@Test
	public void scoreIsTruncatedToWholeStarsAndOnlyZeroIsFree() {
		// A price of "0.00" is not the string "0", so the price is shown as ￥0.00 rather than 免费;
		// the check compares text, not amounts.
		server.store().video("D001").zbprice = "0.00";
		// A score of 4.7 gives "(4)" and four stars: it is cut to whole stars, since rounding
		// would give 5.
		server.store().reviews.stream().filter(r -> r.videoid.equals("D001")).findFirst().get().score = "4.7";
		VideoFragment tab = videoTab(Harness.signIn("13800000001", "123456"));
		ListView lv = list(tab);
		View row = lv.getAdapter().getView(1, null, lv);
		lv.performItemClick(row, 1, 1);
		// The detail header uses the same view ids as a list row, so the loop below checks both
		// with the same assertions.
		View header = Harness.<VideoDetailActivity>open(tab.getActivity()).findViewById(R.id.class_info_layout);
		for (View v : new View[] { row, header }) {
			assertEquals("(4)", text(v.findViewById(R.id.score_txt)));
			assertEquals(4f, ((MyRatingBar) v.findViewById(R.id.rating_bar)).getRating(), 0f);
			assertEquals("￥0.00", text(v.findViewById(R.id.price_txt)));
		}
	}

	@Test
	public void lastRowLoadsTheNextPageAndAnEmptyRefreshSaysSo() {
		addVideos();
		VideoFragment tab = videoTab(Harness.signIn("13800000001", "123456"));
		// 5 seeded videos plus the 20 added make 25; the first page holds 20, so the second page
		// holds the other 5.
		assertEquals(20, rows(tab).getCount());
		PullToRefreshListView ptr = tab.getView().findViewById(R.id.body_list);
		// Reaching the last row requests the next page.
		Harness.scrollToEnd(ptr);
		Harness.waitFor("the second page", 10000, () -> rows(tab).getCount() == 25);
		server.store().videos.clear();
		// Passing true reloads from the first page, and the empty reply both clears the rows and
		// shows the notice.
		tab.getDBVideoList(true);
		Harness.waitFor("the empty notice", 10000, () -> "暂无视频资源".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(tab).getCount());
	}

	@Test
	public void failedLoadsStopTheSpinnerKeepTheirPageAndAnUnreadableReplySaysSo() {
		addVideos();
		VideoFragment tab = videoTab(Harness.signIn("13800000001", "123456"));
		PullToRefreshListView ptr = tab.getView().findViewById(R.id.body_list);
		// With the server stopped, every request from here on fails.
		Harness.stopServer();
		Harness.pull(ptr);
		// The spinner starts as soon as the list is pulled; the failed request must stop it.
		assertTrue(ptr.isRefreshing());
		Harness.waitFor("the spinner to stop", 10000, () -> !ptr.isRefreshing());
		Harness.scrollToEnd(ptr);
		// The next-page load shows a dialog, and a failed load must dismiss it.
		Harness.waitFor("the failed page", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());
		server = Harness.freshServer();
		addVideos();
		Harness.scrollToEnd(ptr);
		// Ending at 25 rows shows the failed load did not advance the page number, so the retry
		// still asks for page 2.
		Harness.waitFor("the second page", 10000, () -> rows(tab).getCount() == 25);

		Harness.answerWith("<html>busy</html>", new CountDownLatch(0));
		tab.getDBVideoList(true);
		Harness.waitFor("the failure toast", 10000, () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// The ListView's own count matches its adapter's count, so the adapter's change after the
		// failed reply was announced to the list.
		assertEquals(list(tab).getAdapter().getCount(), list(tab).getCount());
	}

	@Test
	public void videoFragment1ShowsTheCourseTexts() {
		VideoFragment1 f = host(new VideoFragment1());
		// The second call passes null for intro and target, and the values from the first call
		// remain, so null arguments leave a text unchanged.
		f.setTxts("简介", null, "目标");
		f.setTxts(null, "特色", null);
		assertEquals("简介", text(f.getView().findViewById(R.id.class_intro)));
		assertEquals("特色", text(f.getView().findViewById(R.id.class_character)));
		assertEquals("目标", text(f.getView().findViewById(R.id.class_target)));
	}

	@Test
	public void videoFragment2ShowsTheTeacherAndTheirOtherCourses() {
		VideoFragment2 f = host(new VideoFragment2());
		f.setArgs("drawable://2130837706", "张老师", "高级教师");
		f.getRelativeVideos("C001", "T001");
		// The expected count comes from the store: T001's courses other than C001 itself.
		long others = server.store().courses.stream().filter(c -> c.tuserid.equals("T001") && !c.videoid.equals("C001")).count();
		ListView courses = f.getView().findViewById(R.id.tc_list);
		// Checked so that the wait below cannot pass with an empty list.
		assertTrue(others > 0);
		Harness.waitFor("the related courses", 10000, () -> courses.getAdapter().getCount() == others);
		assertEquals("张老师", text(f.getView().findViewById(R.id.teacher_name)));
		assertEquals("高级教师", text(f.getView().findViewById(R.id.teacher_job)));
	}

	/** Twenty more videos on the server, D006 to D025, so the list has a second page. */
	private void addVideos() {
		Store.Video first = server.store().video("D001");
		for (int n = 6; n <= 25; n++) {
			// A copy of D001 made by a JSON round trip, so the new videos share no objects with it
			// and each can get its own id.
			Store.Video v = new Gson().fromJson(new Gson().toJson(first), Store.Video.class);
			v.videoid = "D0" + n;
			server.store().videos.add(v);
		}
	}

	/** Opens MainActivity's video tab and waits for its first page. */
	private static VideoFragment videoTab(MainActivity main) {
		main.findViewById(R.id.tab_video).performClick();
		// Running the main looper lets the tab's fragment transaction finish before the fragment
		// is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		VideoFragment f = (VideoFragment) main.getSupportFragmentManager().findFragmentByTag("video");
		Harness.waitFor("the video rows", 10000, () -> rows(f).getCount() > 0);
		return f;
	}

	private static ListView list(VideoFragment f) {
		// The pull-to-refresh widget wraps a plain ListView, and its positions include the header.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.body_list)).getRefreshableView();
	}

	private static VideoAdapter rows(VideoFragment f) {
		// The header row makes the ListView wrap the adapter in a HeaderViewListAdapter, which is
		// unwrapped here to reach VideoAdapter, whose positions start at the first video.
		return (VideoAdapter) ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter();
	}

	private static <T extends Fragment> T host(T f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit at once, so the fragment's view exists before the caller uses it.
		a.getSupportFragmentManager().executePendingTransactions();
		return f;
	}

	private static String text(View v) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) v).getText().toString();
	}
}
