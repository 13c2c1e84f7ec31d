package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void failedVersionCheckToastsAndGoesToLogin() {
		Harness.noServer();
		SplashActivity splash = Harness.<SplashActivity>launch(Harness.launcherIntent()).get();
		Harness.waitFor("the failure toast", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
		Intent[] next = new Intent[1];
		Harness.waitFor("LoginActivity", 10000, () -> (next[0] = Harness.nextStarted(splash)) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
