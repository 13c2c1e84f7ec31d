/*
 * Exercises LoginActivity against freshly seeded AppServer data. Signing in fills MyApplication's
 * session fields and the static BaseActivity.studentlist. The remember box writes or clears the
 * name and password in shared preferences that the next screen reads back, and wrong or empty
 * input keeps the screen open with a toast. screen builds a new login screen each time; submit
 * only presses the button, while signIn also waits for MainActivity. The last test registers
 * through Api before signing in.
 */
package com.welbenia.echurchesstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.MyApplication;
import com.welbenia.echurchesstudent.constant.MyConstants;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Harness.freshServer();
	}

	@After
	public void tearDown() {
		Harness.tearDown();
	}

	@Test
	public void signInFillsTheSessionAndOpensMain() {
		MainActivity main = Harness.signIn("13800000001", "123456");
		MyApplication app = (MyApplication) main.getApplication();
		assertEquals("13800000001", app.getUserid());
		assertEquals("小明", app.getNickname());
		assertEquals("stu13800000001", app.getHxid());
		assertEquals("S002", app.getSchid());
		// The static list must be the same object the application holds, not a copy.
		assertSame(app.getStudentlist(), BaseActivity.studentlist);
		assertEquals("13800000001", BaseActivity.studentlist.get(0).getUserid());
	}

	@Test
	public void rememberBoxKeepsAndRefillsNameAndPassword() {
		LoginActivity login = screen();
		((CheckBox) login.findViewById(R.id.remember_check)).setChecked(true);
		signIn(login, "13800000002", "abc123");
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(MyConstants.SP_FILE_NAME, Context.MODE_PRIVATE);
		assertEquals("13800000002", sp.getString(MyConstants.USERNAME, null));
		assertEquals("abc123", sp.getString(MyConstants.USERPWD, null));
		assertTrue(sp.getBoolean(MyConstants.ISREMEMBER, false));

		// A new screen reads the stored values back into its fields and box.
		login = screen();
		assertEquals("13800000002", text(login, R.id.username_edit));
		assertEquals("abc123", text(login, R.id.password_edit));
		CheckBox remember = login.findViewById(R.id.remember_check);
		assertTrue(remember.isChecked());
		remember.setChecked(false);
		// Signing in unticked removes both keys and stores the flag as false; the default of true
		// passed to getBoolean would expose a missing flag.
		signIn(login, "13800000002", "abc123");
		assertFalse(sp.contains(MyConstants.USERNAME) || sp.contains(MyConstants.USERPWD));
		assertFalse(sp.getBoolean(MyConstants.ISREMEMBER, true));

		login = screen();
		// With nothing stored, the name field starts empty and the box unticked.
		assertEquals("", text(login, R.id.username_edit));
		assertFalse(((CheckBox) login.findViewById(R.id.remember_check)).isChecked());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = screen();
		submit(login, "13800000001", "654321");
		// Any toast ends the wait; the assertion then requires the server's refusal text.
		Harness.waitFor("the refusal", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// No screen was started and the login screen stays open.
		assertNull(Harness.nextStarted(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyNameOrPasswordIsRefusedWithoutAsking() {
		LoginActivity login = screen();
		// A name of a single space counts as empty, and the toast shows at once, with no waiting.
		submit(login, " ", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		submit(login, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No dialog was created for either press.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(Harness.nextStarted(login));
	}

	@Test
	public void registeredUserCanSignIn() throws Exception {
		String[] reply = new String[1];
		// Both callbacks fill reply, so a failure also ends the wait and then fails at parsing or
		// at the retCode check.
		Api api = new Api(RuntimeEnvironment.getApplication(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				reply[0] = response;
			}

			@Override
			public void onFailure(String message) {
				reply[0] = message;
			}
		});
		api.register("13900000009", "new999");
		Harness.waitFor("the registration", 10000, () -> reply[0] != null);
		// The reply is JSON, and its retCode must be 0 before the new account signs in.
		assertEquals(0, new JSONObject(reply[0]).getInt("retCode"));
		MainActivity main = Harness.signIn("13900000009", "new999");
		assertEquals("13900000009", ((MyApplication) main.getApplication()).getUserid());
	}

	private static LoginActivity screen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	/** Types the name and password and presses 登录. */
	private static void submit(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.username_edit)).setText(name);
		((EditText) login.findViewById(R.id.password_edit)).setText(pwd);
		login.findViewById(R.id.login_button).performClick();
	}

	private static void signIn(LoginActivity login, String name, String pwd) {
		submit(login, name, pwd);
		// Harness.open returns whatever screen started, so this check makes any other screen fail
		// here.
		assertTrue(Harness.open(login) instanceof MainActivity);
	}
}
