/*
 * Runs BroadcastActivity against RtComp, RtSdk and freshly seeded AppServer data. One test reaches
 * the lesson through sign-in, the my-courses tab and the lesson list; the others launch it
 * directly with a LessonItem whose zburl ends in ROOM. setUp pairs ROOM with TOKEN through
 * RtComp.setRoomJoinPwd, and tearDown clears the pair with null so no case leaves it behind.
 * Incoming chat and init failures are injected through static calls, and results are read from
 * toasts and the chat list.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.LessonItem;
import com.welbenia.echurchesstudent.chat.AbsChatMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live lesson on the live-room stand-in, its chat and its error toasts. */
@RunWith(RobolectricTestRunner.class)
public class LiveLessonTest {
	private static final String ROOM = "31415901", TOKEN = "200001"; // C001-L2, 直播中

	@Before
	public void setUp() {
		Harness.freshServer();
		RtComp.setRoomJoinPwd(ROOM, TOKEN);
	}

	@After
	public void tearDown() {
		RtComp.setRoomJoinPwd(ROOM, null);
		Harness.tearDown();
	}

	@Test
	public void joinLiveLessonAndChat() {
		MainActivity main = Harness.signIn("13800000001", "123456");
		main.findViewById(R.id.tab_myclass).performClick();
		ListView[] courses = new ListView[1];
		// The fragment is looked up by tag on each pass because its view exists only once the tab
		// switch has run; a count above 2 means the courses have loaded.
		Harness.waitFor("my courses", 10000, () -> {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("myclass");
			return f != null && f.getView() != null && (courses[0] = ((PullToRefreshListView) f.getView()
					.findViewById(R.id.body_list)).getRefreshableView()).getCount() > 2;
		});
		// performItemClick with a null view still calls the list's item-click listener.
		courses[0].performItemClick(null, 1, 1); // C001
		MyClassDetailActivity detail = Harness.open(main);
		ListView lessons = detail.findViewById(R.id.lesson_list);
		Harness.waitFor("lessons", 10000, () -> lessons.getCount() == 3);
		lessons.performItemClick(null, 1, 1); // 直播中
		BroadcastActivity live = Harness.open(detail);
		// The join toast shows TOKEN was accepted for ROOM.
		Harness.waitFor("the join toast", 5000, () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));

		ListView chat = live.findViewById(R.id.chat_context_listview);
		((EditText) live.findViewById(R.id.chat_edittext)).setText("老师好");
		live.findViewById(R.id.chat_sendmsg).performClick();
		// The sender's own message must end up as the last chat row, and the input is cleared
		// after sending.
		Harness.waitFor("own message in the list", 5000, () -> last(chat) != null && "老师好".equals(last(chat).getMsg()));
		assertEquals("", ((EditText) live.findViewById(R.id.chat_edittext)).getText().toString());

		// false means onKeyDown did not consume the key.
		assertFalse("volume keys go on to the system", live.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		live.findViewById(R.id.back_button).performClick();
		Harness.waitFor("the room left", 5000, live::isFinishing);
		// The latest toast is the release one; the earlier quit toast is found with showedToast,
		// which searches every toast shown.
		assertEquals("释放完成，你可以重新加入", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast("已经退出直播（课堂）"));
	}

	@Test
	public void publicChatShowsOthersMessagesButNotPrivateOnes() {
		BroadcastActivity live = launch(lesson("http://live.example.com/training/site/s/" + ROOM, TOKEN)).get();
		Harness.waitFor("the join toast", 5000, () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView chat = live.findViewById(R.id.chat_context_listview);
		// The private message goes in first, so the loop below checks that it never reached the
		// list even after the public one arrived.
		RtSdk.receivePrivateChat(555, "王同学", "私下问一句");
		RtSdk.receivePublicChat(556, "赵同学", "大家好");
		Harness.waitFor("the other user's message", 5000, () -> last(chat) != null && "大家好".equals(last(chat).getMsg()));
		assertEquals("赵同学", last(chat).getmSendName());
		for (int i = 0; i < chat.getCount(); i++)
			assertFalse("私下问一句".equals(((AbsChatMessage) chat.getItemAtPosition(i)).getMsg()));
	}

	@Test
	public void initErrorsMapToTheirToasts() {
		String url = "http://live.example.com/training/site/s/" + ROOM;
		// The real path: the room's number from zburl wants another password than this khdtoken.
		expectToast(lesson(url, "999999"), null, "口令错误");
		// codes and toasts pair up by index; 42 gets the message that carries the code itself.
		int[] codes = { -100, -101, -104, -106, -107, 0, 42 };
		String[] toasts = { "domain不正确", "连接超时，请重试", "请检查网络", "请选择正确服务类型（webcast meeting training）",
				"initParam 不正确", "直播间不存在", "初始化错误，错误码：42,请查对" };
		for (int i = 0; i < codes.length; i++)
			expectToast(lesson(url, TOKEN), codes[i], toasts[i]);
	}

	private void expectToast(Intent intent, Integer code, String toast) {
		// A null code forces no failure, leaving the room and token to decide the outcome.
		if (code != null)
			RtComp.failNextInit(code);
		// Clearing toasts stops a toast from the previous case from ending the wait.
		ShadowToast.reset();
		ActivityController<BroadcastActivity> c = launch(intent);
		Harness.waitFor(toast, 5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The activity's dialog must be closed once init has failed.
		assertFalse(c.get().dialog.isShowing());
		// Destroying the activity before the next case keeps cases in the loop from overlapping.
		c.pause().stop().destroy();
	}

	private static ActivityController<BroadcastActivity> launch(Intent intent) {
		return Robolectric.buildActivity(BroadcastActivity.class, intent).setup();
	}

	private static Intent lesson(String zburl, String khdtoken) {
		LessonItem l = new LessonItem();
		l.setZburl(zburl);
		l.setKhdtoken(khdtoken);
		return new Intent().putExtra("lesson", l);
	}

	private static AbsChatMessage last(ListView list) {
		// Returns null on an empty list, so wait conditions can call it before any message
		// arrives.
		return list.getCount() == 0 ? null : (AbsChatMessage) list.getItemAtPosition(list.getCount() - 1);
	}
}
