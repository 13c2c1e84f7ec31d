package com.welbenia.echurchesstudent;

import android.app.Activity;
import android.widget.EditText;

import appserver.AppServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: README's start command. It starts the server stand-in on this machine, then the
 * manifest's launcher activity under Robolectric, and follows every screen the app opens until it
 * waits for the user on LoginActivity; with -Dstart.user and -Dstart.pwd it signs in and goes on
 * to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppServer server = Harness.freshServer();
		System.out.println("server stand-in: " + server.baseUrl());
		Activity screen = show(Harness.launch(Harness.launcherIntent()).get());
		screen = follow(screen);
		String user = System.getProperty("start.user");
		if (user != null && screen instanceof LoginActivity) {
			((EditText) screen.findViewById(R.id.username_edit)).setText(user);
			((EditText) screen.findViewById(R.id.password_edit)).setText(System.getProperty("start.pwd", ""));
			screen.findViewById(R.id.login_button).performClick();
			follow(screen);
		}
		Harness.stopServer();
		Harness.tearDown();
	}

	/** Waits for the screen to open the next one and shows it; stops when none comes. */
	private static Activity follow(Activity screen) {
		while (true) {
			try {
				// The only way out of this loop is an AssertionError from Harness.open, which is
				// read as no further screen being started.
				screen = show(Harness.open(screen));
			} catch (AssertionError e) {
				// The latest toast is printed because a refusal from the server may only show as a
				// toast before the screen stops.
				if (ShadowToast.getTextOfLatestToast() != null) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				System.out.println("waiting for the user on " + screen.getClass().getSimpleName());
				return screen;
			}
		}
	}

	private static Activity show(Activity screen) {
		System.out.println("screen: " + screen.getClass().getSimpleName());
		return screen;
	}
}
