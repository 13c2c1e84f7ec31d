/*
 * Drives the profile screen reached from Me. Each editor is opened from its row and driven, its
 * result is handed back by hand, and the profile then reloads from the server. The Store's user
 * record is checked to show the whole profile was saved, not only the edited field. The avatar
 * test writes bytes to the crop's output file and checks they reach the server's upload directory
 * unchanged. The last test puts a socket that closes every connection on the server's port, then
 * counts requests to prove a failed load is not retried.
 */
package com.welbenia.echurchesstudent;

import static com.welbenia.echurchesstudent.Harness.waitText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.Store;
import com.welbenia.echurchesstudent.bean.MyApplication;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile, its editors and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static final String USER = "13800000001";
	private AppServer server;

	@Before
	public void setUp() {
		server = Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	/** Signs in and opens the profile from the me screen; waits until it has loaded. */
	private PersonInfoActivity profile() {
		MainActivity main = Harness.signIn(USER, "123456");
		main.findViewById(R.id.user_image_round).performClick();
		MeActivity me = Harness.open(main);
		me.findViewById(R.id.personinfo_layout).performClick();
		PersonInfoActivity info = Harness.open(me);
		// Waiting for the loaded name means later reloads are not confused with the first load.
		waitText(info, R.id.name_txt, "陈小明");
		return info;
	}

	/** Opens the editor behind a profile row, runs edit on it, and hands its result back. */
	private void edit(PersonInfoActivity info, int row, java.util.function.Consumer<Activity> edit) {
		info.findViewById(row).performClick();
		// The editor is started synchronously by the click, so it is read at once without polling.
		Intent req = Harness.nextStarted(info);
		Activity editor = Harness.launch(req).get();
		edit.accept(editor);
		Harness.waitFor("the editor to finish", 10000, editor::isFinishing);
		// Both the editor's result code and its result intent are handed back; these trigger the
		// profile's reload.
		shadowOf(info).receiveResult(req, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void qqEditorSendsTheWholeProfileAndTheProfileReloads() {
		PersonInfoActivity info = profile();
		edit(info, R.id.qq_layout, qq -> {
			EditText e = (EditText) qq.findViewById(R.id.qq_edit);
			assertEquals("10001", e.getText().toString());
			e.setText("54321");
			qq.findViewById(R.id.finish_txt).performClick();
		});
		Store.User u = server.store().user(USER);
		assertEquals("54321", u.qq);
		// Mail and nickname keep their seeded values after a qq-only edit, which shows the save
		// sent the whole profile.
		assertEquals("xiaoming@example.com", u.mail);
		assertEquals("小明", u.nickname);
		waitText(info, R.id.qq_txt, "54321");
	}

	@Test
	public void schoolAndSexPickersSaveAndTheProfileReloads() {
		PersonInfoActivity info = profile();
		edit(info, R.id.school_layout, sch -> {
			ListView list = (ListView) sch.findViewById(R.id.body_list);
			// The three schools come from the server; position 0 has no header in front of it and
			// is S001.
			Harness.waitFor("the schools", 10000, () -> list.getAdapter().getCount() == 3);
			list.performItemClick(null, 0, 0);
		});
		assertEquals("S001", server.store().user(USER).schid);
		waitText(info, R.id.school_txt, "第一实验小学");
		edit(info, R.id.sex_layout, sex -> {
			((ListView) sex.findViewById(R.id.body_list)).performItemClick(null, 1, 1);
			// The sex picker saves as soon as a row is picked, so the test waits for the Store and
			// then leaves by the back button; position 1 saves "女".
			Harness.waitFor("the sex saved", 10000, () -> "女".equals(server.store().user(USER).sex));
			sex.findViewById(R.id.back_button).performClick();
		});
		waitText(info, R.id.sex_txt, "女");
	}

	@Test
	public void editorsRefuseEmptyValues() {
		Harness.signIn(USER, "123456");
		// Each row holds the editor class, its input field and the toast its empty-value refusal
		// shows.
		Object[][] editors = { { QQActivity.class, R.id.qq_edit, "请输入QQ号码" }, { MailActivity.class, R.id.mail_edit, "请输入邮箱" },
				{ IntroActivity.class, R.id.intro_edit, "请输入个人简介" }, { NameActivity.class, R.id.name_edit, "请输入姓名" },
				{ NicknameActivity.class, R.id.nickname_edit, "请输入昵称" } };
		for (Object[] e : editors) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) e[0]).setup().get();
			((EditText) a.findViewById((Integer) e[1])).setText("  ");
			a.findViewById(R.id.finish_txt).performClick();
			assertEquals(e[2], ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void croppedAvatarIsUploadedAsHeadpicAndTheProfileReloads() throws IOException {
		PersonInfoActivity info = profile();
		info.findViewById(R.id.head_image).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btn_pick_photo).performClick();
		Intent crop = Harness.nextStarted(info);
		// The crop intent's "output" extra is the file URI the app uploads from once the crop
		// returns.
		Uri out = crop.getParcelableExtra("output");
		// A small byte array written to the crop output; the upload must carry it byte for byte.
		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9 };
		Files.write(new File(out.getPath()).toPath(), jpeg);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		MyApplication app = (MyApplication) info.getApplication();
		// The application's headpic changes only after the upload and the profile reload, and the
		// stored name begins with "head_" and the user id.
		Harness.waitFor("the reloaded headpic", 10000, () -> app.getHeadpic().startsWith("head_" + USER));
		String name = server.store().user(USER).headpic;
		assertEquals(name, app.getHeadpic());
		assertArrayEquals(jpeg, Files.readAllBytes(new File(server.uploadDir(), name).toPath()));
		assertEquals(PersonInfoActivity.MY_RESULT_OK, shadowOf(info).getResultCode());
	}

	@Test
	public void failedProfileLoadSaysSoOnceAndIsNotRepeated() throws IOException {
		Harness.signIn(USER, "123456");
		// The port is read before stopping so the socket below binds where the app sends its
		// requests.
		int port = server.port();
		Harness.stopServer();
		AtomicInteger calls = new AtomicInteger();
		// Accepts each connection and closes it at once, so every request fails and calls counts
		// the attempts; closing the socket at the end of the try ends the accept loop through the
		// IOException.
		try (ServerSocket dead = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			Thread t = new Thread(() -> {
				try {
					while (true) {
						dead.accept().close();
						calls.incrementAndGet();
					}
				} catch (IOException closed) {
				}
			});
			// A daemon thread, so a blocked accept never keeps the JVM alive.
			t.setDaemon(true);
			t.start();
			PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
			Harness.waitFor("the failure toast", 10000, () -> "获取数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			// The count is taken at the toast and again after settling; an unchanged count shows
			// no retry followed the failure.
			int tried = calls.get();
			Harness.settle();
			assertEquals("no request after the failure", tried, calls.get());
			assertFalse(info.dialog.isShowing());
		}
	}
}
