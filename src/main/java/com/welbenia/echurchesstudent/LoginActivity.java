/*
 * On start, fills in the saved name and password when the remember flag is set. The button trims
 * both fields, rejects empty ones and calls login. A retCode 0 reply is parsed into Student
 * objects. The first one fills the fields of MyApplication, and the whole list is shared through
 * MyApplication, BaseActivity and BaseFragment. The remember choice is then written back and
 * MainActivity replaces this screen. Any other retCode shows the server's retMsg.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.Student;
import com.welbenia.echurchesstudent.constant.MyConstants;
import com.welbenia.echurchesstudent.fragment.BaseFragment;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in screen: sends the user name and password, keeps the signed-in student in MyApplication
 * and BaseActivity.studentlist, remembers the name and password if asked, then opens MainActivity.
 */
public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";
	/** User type sent with the login: the student. */
	private static final String USER_TYPE = "2";

	private EditText nameEdit, pwdEdit;
	private CheckBox rememberCheck;
	private Button loginButton;
	/**
	 * The preferences file named by MyConstants.SP_FILE_NAME; it is read in onCreate and written
	 * only after a successful login.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		nameEdit = (EditText) findViewById(R.id.username_edit);
		pwdEdit = (EditText) findViewById(R.id.password_edit);
		rememberCheck = (CheckBox) findViewById(R.id.remember_check);
		loginButton = (Button) findViewById(R.id.login_button);

		sp = getSharedPreferences(MyConstants.SP_FILE_NAME, MODE_PRIVATE);
		// Fields are filled in only when ISREMEMBER was stored as true; the box then starts
		// checked, so the next login keeps them saved.
		if (sp.getBoolean(MyConstants.ISREMEMBER, false)) {
			nameEdit.setText(sp.getString(MyConstants.USERNAME, ""));
			pwdEdit.setText(sp.getString(MyConstants.USERPWD, ""));
			rememberCheck.setChecked(true);
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed before checking and sending, so a name made only of
				// spaces counts as empty.
				String name = nameEdit.getText().toString().trim();
				String pwd = pwdEdit.getText().toString().trim();
				if (name.length() == 0) {
					showShortToast("请输入用户名");
				} else if (pwd.length() == 0) {
					showShortToast("请输入密码");
				} else {
					login(name, pwd);
				}
			}
		});
	}

	private void login(final String name, final String pwd) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray array = json.getJSONArray("retObj");
						ArrayList<Student> list = new ArrayList<Student>();
						for (int i = 0; i < array.length(); i++) {
							// Each array element is turned back into text and parsed into a
							// Student.
							list.add(JSONUtils.fromJson(array.getJSONObject(i).toString(), Student.class));
						}
						// The first student is the signed-in user whose fields go into myApp; the
						// other entries reach other screens only through the shared list.
						Student s = list.get(0);
						myApp.setHxid(s.getHxid());
						myApp.setHxpwd(s.getHxpwd());
						myApp.setQq(s.getQq());
						myApp.setSex(s.getSex());
						myApp.setGname(s.getGname());
						myApp.setSchname(s.getSchname());
						myApp.setIntro(s.getIntro());
						myApp.setGuid(s.getGuid());
						myApp.setUserid(s.getUserid());
						myApp.setPwd(s.getPwd());
						myApp.setUsername(s.getUsername());
						myApp.setMobile(s.getMobile());
						myApp.setMail(s.getMail());
						myApp.setNickname(s.getNickname());
						myApp.setHeadpic(s.getHeadpic());
						myApp.setGtype(s.getGtype());
						myApp.setSchid(s.getSchid());
						myApp.setRegtime(s.getRegtime());
						myApp.setMoney(s.getMoney());
						myApp.setStatus(s.getStatus());
						myApp.setStudentlist(list);
						// Static fields seen by every activity and fragment, set together with
						// myApp so screens reading either get the same list.
						BaseActivity.studentlist = list;
						BaseFragment.studentlist = list;

						SharedPreferences.Editor editor = sp.edit();
						// Unchecking removes the stored name and password as well as clearing the
						// flag, so the next start shows empty fields.
						if (rememberCheck.isChecked()) {
							editor.putString(MyConstants.USERNAME, name);
							editor.putString(MyConstants.USERPWD, pwd);
							editor.putBoolean(MyConstants.ISREMEMBER, true);
						} else {
							editor.remove(MyConstants.USERNAME);
							editor.remove(MyConstants.USERPWD);
							editor.putBoolean(MyConstants.ISREMEMBER, false);
						}
						// commit() writes to storage synchronously, before MainActivity is
						// started.
						editor.commit();

						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						// finish() takes the login screen off the back stack.
						finish();
					} else {
						// getString throws if retMsg is missing, which lands in the catch below
						// and shows the generic message.
						showShortToast(json.getString("retMsg"));
					}
				} catch (Exception e) {
					// bad JSON or a retObj without a student
					showShortToast("登录失败，请重试");
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				// Any failure is reported as a network problem; the message argument is not shown.
				showShortToast("登录失败，请检查网络");
			}
		}).login(USER_TYPE, name, pwd);
	}
}
