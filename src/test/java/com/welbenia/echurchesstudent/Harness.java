/*
 * Shared helpers for the Robolectric tests. freshServer, noServer, answerWith and stopServer put
 * one kind of listener, or none, on a single port kept in a static field, and point the app's base
 * and download URLs at it through system properties. waitFor, settle, waitText and open step the
 * paused main looper between short sleeps, so callbacks from network threads run on the test
 * thread. nextStarted, open, launch and signIn follow the activities one screen starts, while
 * scrollToEnd and pull fake list gestures. Tests call freshServer before each case and tearDown
 * after it.
 */
package com.welbenia.echurchesstudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: the server stand-in on one port for the whole test JVM (api.Client reads its
 * address once), waiting on Robolectric's paused main looper, and following started activities.
 */
public final class Harness {
	/**
	 * Holds 0 until the first freshServer call, then the port AppServer reported; every later
	 * server, AppServer or answerWith's, binds this same port.
	 */
	private static int port;
	/**
	 * The AppServer that settle polls; null while none runs.
	 */
	private static AppServer server;
	/**
	 * The HttpServer answerWith runs in AppServer's place; at most one of server and other is set,
	 * because each start calls stopServer first.
	 */
	private static HttpServer other;

	/** Starts the server stand-in with fresh seed data, on the same port every time. */
	public static synchronized AppServer freshServer() {
		// Stopping first frees the port so the new server can bind it.
		stopServer();
		server = onThePort(() -> AppServer.start(port));
		// Keeping the reported port means the port given to the first start is the one every later
		// start reuses.
		port = server.port();
		// Set again on every call; with the port unchanged, the URLs match the ones the app
		// already read.
		System.setProperty("echurches.base_url", server.baseUrl());
		System.setProperty("echurches.download_url", server.downloadUrl());
		return server;
	}

	/** Starts a server on the port, trying again while the port's last listening socket closes. */
	private static <T> T onThePort(Supplier<T> start) {
		// Up to 100 attempts with 20 ms between them, about 2 s in all, before the last
		// UncheckedIOException reaches the test; any other exception propagates at once.
		for (int tries = 1;; tries++) {
			try {
				return start.get();
			} catch (UncheckedIOException e) {
				// the port's last listening socket closes in the background
				if (tries == 100) {
					throw e;
				}
				sleep(20);
			}
		}
	}

	/** Leaves the app's addresses pointing at this machine with nothing listening there. */
	public static synchronized void noServer() {
		// Starting and then stopping leaves the port and properties set with no listener, so the
		// app's requests fail to connect.
		freshServer();
		stopServer();
	}

	public static synchronized void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
		if (other != null) {
			// A delay of 0 stops at once, without waiting for exchanges still held at a gate.
			other.stop(0);
			other = null;
		}
	}

	/**
	 * Puts another server on the app's port in place of the stand-in: it answers every request
	 * with 200 and body, each answer held until the gate opens.
	 */
	public static synchronized void answerWith(String body, CountDownLatch gate) {
		stopServer();
		other = onThePort(() -> {
			try {
				// Backlog 0 lets the system choose the queue length; an IOException such as
				// address in use is wrapped so that onThePort retries it.
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// A thread per request lets several requests wait at the gate together, instead of one
		// blocked handler holding up the rest; daemon threads keep a gate that is never opened
		// from blocking JVM exit.
		other.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "answerWith");
			t.setDaemon(true);
			return t;
		}));
		other.createContext("/", ex -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				// An interrupt restores the flag and answers at once instead of dropping the
				// request.
				Thread.currentThread().interrupt();
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// Sends a fixed length of b.length; for an empty body that length is 0, which
			// HttpServer treats as a chunked reply that close() ends.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		other.start();
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Each pass runs every task queued on the paused main looper before the check, so
			// results posted from background threads get handled.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that turns true on the
			// last pass still passes; 10000 ms with 20 ms sleeps is roughly 500 passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	/** The next activity the given one started, or null. */
	public static Intent nextStarted(Activity from) {
		// Robolectric removes the intent it returns, so each started activity is reported only
		// once.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The text of a TextView on a screen or in a row. */
	public static String text(View v, int id) {
		// Throws a ClassCastException if id is not a TextView, and a NullPointerException if no
		// view has that id.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Runs the main looper until a TextView shows the wanted text. */
	public static void waitText(View v, int id, String want) {
		waitFor(want + " on screen", 10000, () -> want.equals(text(v, id)));
	}

	public static void waitText(Activity a, int id, String want) {
		waitText(a.getWindow().getDecorView(), id, want);
	}

	/** What the list view reports when its last row comes into view and scrolling stops. */
	public static void scrollToEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Reports getCount minus 1 as the first visible row, one row visible, out of getCount
		// rows; for 21 rows that is onScroll(lv, 20, 1, 21). getCount includes header and footer
		// rows.
		list.onScroll(lv, lv.getCount() - 1, 1, lv.getCount());
		// The idle state comes after the scroll, so the list sees the end reached before scrolling
		// stops.
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger pulling the list down from its top and letting go. */
	public static void pull(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		// Sends 71 events 10 px apart: DOWN at y=10, 69 MOVEs, UP at y=710. That is a 700 px drag
		// straight down at x=100, each event 10 ms later in event time than the one before.
		for (int y = 10; y <= 710; y += 10) {
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 710 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + y, action, 100, y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Waits for the activity to start another one, then creates, starts and resumes that one. */
	public static <T extends Activity> T open(Activity from) {
		// A one-slot array lets the lambda pass out the intent it polled, since nextStarted
		// consumes it.
		Intent[] next = new Intent[1];
		waitFor("a screen started by " + from.getClass().getSimpleName(), 10000,
				() -> (next[0] = nextStarted(from)) != null);
		// The caller chooses T; a different activity class fails only where the result is used,
		// with a ClassCastException.
		return Harness.<T>launch(next[0]).get();
	}

	/** Signs in on LoginActivity as a seeded user; returns the MainActivity it opens. */
	public static MainActivity signIn(String user, String pwd) {
		// setup creates, starts and resumes the login screen before the fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(pwd);
		login.findViewById(R.id.login_button).performClick();
		// Returns once sign-in has started MainActivity; a refused sign-in ends in waitFor's
		// timeout after 10 s.
		return open(login);
	}

	/** Creates, starts and resumes the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launch(Intent intent) {
		try {
			// An intent without a component, such as an implicit one, throws a
			// NullPointerException here.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher intent of the app, as the manifest declares it. */
	public static Intent launcherIntent() {
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Ends a test: settle(), as the main looper outlives the test, then drops UIL's singleton. */
	public static void tearDown() {
		settle();
		// destroy runs only after init, so tests that never load images leave ImageLoader alone.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Runs the main looper until the server has answered everything and 200 ms passed quietly. */
	public static void settle() {
		// end caps the loop at 5 s; quietSince moves forward on each pass where the server still
		// has work.
		long quietSince = System.currentTimeMillis(), end = quietSince + 5000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 200) {
			shadowOf(Looper.getMainLooper()).idle();
			// With no AppServer running, as after answerWith, only the quiet period counts, so the
			// loop lasts about 200 ms; a server busy for the first 1 s ends the loop near 1.2 s.
			if (server != null && !server.idle()) {
				quietSince = System.currentTimeMillis();
			}
			sleep(20);
		}
	}

	private Harness() {
	}
}
