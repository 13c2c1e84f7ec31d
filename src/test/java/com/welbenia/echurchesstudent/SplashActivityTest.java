/*
 * Covers SplashActivity's launch check: it asks the server for a version and then either offers an
 * update or goes on to LoginActivity. In the tests, setVersion(2, 0) is a newer, optional update,
 * (2, 1) is a forced one and (1, 1) is not newer. Failed, unreadable or unknown replies all show
 * the same network toast and go to login. Downloading or declining a forced update calls
 * System.exit, which exitStatus turns into a returned status so the test JVM survives.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import appserver.AppServer;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void newerVersionDownloadsWithProgressThenInstalls() {
		Harness.freshServer().setVersion(2, 0);
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		AlertDialog ask = updateDialog();
		assertEquals("检测到新版本，点击下载", shadowOf(ask).getMessage().toString());
		// Download: the app exits with status 0 once the download is done.
		assertEquals(0, exitStatus(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载进度", shadowOf(progress).getTitle().toString());
		// The progress dialog reaches 100 and is dismissed, and the install intent points to an
		// APK file of exactly APK_SIZE bytes.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		Intent install = Harness.nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(AppServer.APK_SIZE, new File(install.getData().getPath()).length());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void versionNotNewerGoesStraightToLogin() {
		Harness.freshServer().setVersion(1, 1);
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		assertEquals(LoginActivity.class.getName(), nextScreen(splash));
		// A version that is not newer shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionalUpdateCanBeSkipped() {
		Harness.freshServer().setVersion(2, 0);
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen(splash));
	}

	@Test
	public void forcedUpdateOffersOnlyDownloadOrExit() {
		Harness.freshServer().setVersion(2, 1);
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		AlertDialog ask = updateDialog();
		assertEquals("检测到重要版本更新，请先下载更新！", shadowOf(ask).getMessage().toString());
		// A forced update cannot be dismissed; its only other button exits with status 0 and
		// starts no screen.
		assertFalse(shadowOf(ask).isCancelable());
		assertEquals("退出", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(0, exitStatus(() -> ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
		assertTrue(splash.isFinishing());
		assertNull(Harness.nextStarted(splash));
	}

	@Test
	public void failedVersionCheckToastsAndGoesToLogin() {
		Harness.noServer();
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		Harness.waitFor("the failure toast", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextScreen(splash));
	}

	@Test
	public void unusableVersionRepliesToastAndGoToLogin() {
		Harness.freshServer();
		// The three replies are not JSON, carry reCode 1, or carry the unknown status 5; each must
		// give the failure toast and then login.
		String[] replies = { "<html>busy</html>", "{\"reCode\":1,\"reObj\":[]}",
				"{\"reCode\":0,\"reObj\":[{\"varsionnum\":2,\"status\":5}]}" };
		for (String reply : replies) {
			// A latch at zero sends the reply at once; toasts are reset so each round sees only
			// its own.
			Harness.answerWith(reply, new CountDownLatch(0));
			ShadowToast.reset();
			SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
			Harness.waitFor("the failure toast for " + reply, 10000, () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), nextScreen(splash));
		}
	}

	@Test
	public void aReplyAfterTheSplashIsGoneStartsNothing() {
		Harness.freshServer();
		// A latch of one holds the reply until the splash has been destroyed; the late reply must
		// start no screen.
		CountDownLatch gate = new CountDownLatch(1);
		Harness.answerWith("{\"reCode\":0,\"reObj\":[{\"varsionnum\":1,\"status\":0}]}", gate);
		ActivityController<SplashActivity> c = Harness.launch(Harness.launcherIntent());
		c.pause().stop().destroy();
		gate.countDown();
		Harness.settle();
		assertNull(Harness.nextStarted(c.get()));
	}

	@Test
	public void noNetworkOffersTheNetworkSettingsAndChecksOnceOnReturn() {
		Harness.freshServer();
		// Only created, so the network can be removed before start and resume run the check.
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, Harness.launcherIntent()).create();
		ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network is kept so it can be restored after the settings visit.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		c.start().resume();
		Harness.waitFor("the network dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络设置", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button opens the Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextScreenIntent(c.get()).getAction());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Returning from settings with the network back runs the check again, and exactly one
		// login screen follows.
		c.pause().stop().restart().resume();
		assertEquals(LoginActivity.class.getName(), nextScreen(c.get()));
		Harness.settle();
		assertNull("one check, one login screen", Harness.nextStarted(c.get()));
	}

	private static AlertDialog updateDialog() {
		Harness.waitFor("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(ask).getTitle().toString());
		return ask;
	}

	private static Intent nextScreenIntent(SplashActivity splash) {
		Intent[] next = new Intent[1];
		Harness.waitFor("the next screen", 10000, () -> (next[0] = Harness.nextStarted(splash)) != null);
		return next[0];
	}

	private static String nextScreen(SplashActivity splash) {
		return nextScreenIntent(splash).getComponent().getClassName();
	}

	/** Thrown instead of letting the app's System.exit end the test JVM. */
	private static final class Exit extends SecurityException {
		/**
		 * The status passed to System.exit, handed back to the test.
		 */
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/**
	 * Does the step, then runs the main looper until the app calls System.exit; returns its status.
	 * The app's exit would end the test JVM (Robolectric does not intercept it), so a security
	 * manager (still allowed on Java 17) turns it into an exception the looper hands to the test.
	 */
	private static int exitStatus(Runnable step) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit changes behaviour.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			step.run();
			// The condition is always false, so this runs the main looper until the exit's
			// exception surfaces or 15 seconds pass, and then fails with "no exit".
			Harness.waitFor("System.exit", 15000, () -> false);
			throw new AssertionError("no exit");
		} catch (RuntimeException e) {
			// The Exit may arrive wrapped in other exceptions, so the cause chain is searched;
			// anything else is rethrown.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof Exit) {
					return ((Exit) t).status;
				}
			}
			throw e;
		} finally {
			// Restored in finally so later tests run under the previous security manager.
			System.setSecurityManager(before);
		}
	}
}
