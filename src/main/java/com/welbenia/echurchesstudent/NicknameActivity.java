/*
 * Lets the user edit their nickname. The field starts with the nickname stored in myApp, and the
 * finish text checks the trimmed input before modifyPersonInfo sends it. The request carries the
 * whole profile with just the nickname replaced. A reply whose retCode is 0 sets the OK result and
 * closes the screen; anything else shows a failure toast.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 * 
 */
public class NicknameActivity extends BaseActivity {

	private Button back_button;// 返回
	private EditText nickname_edit;
	private TextView finish_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);

		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		nickname_edit = (EditText) findViewById(R.id.nickname_edit);

		// A blank stored nickname leaves the field empty with a hint, so the prompt isn't hidden
		// behind spaces.
		if (myApp.getNickname().trim().length() == 0) {
			nickname_edit.setHint("请输入昵称");
		} else {
			nickname_edit.setText(myApp.getNickname());
		}

		finish_txt = (TextView) findViewById(R.id.finish_txt);
		finish_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected with a toast and sends no request.
				if (nickname_edit.getText().toString().trim().length() == 0) {
					showShortToast("请输入昵称");
				} else {
					modifyPersonInfo(nickname_edit.getText().toString().trim());
				}
			}
		});

		// The result is marked "ok" before any edit, so backing out still reports OK to the
		// caller.
		Intent intent = new Intent();
		intent.putExtra("result", "ok");
		setResult(PersonInfoActivity.OK, intent);

	}

	/**
	 * The nickname goes in the second argument, and every other field comes unchanged from myApp.
	 */
	private void modifyPersonInfo(String nickname) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo", "RequestCallBack = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						showShortToast("个人昵称修改成功");
						Intent intent = new Intent();
						intent.putExtra("result", "ok");
						setResult(PersonInfoActivity.OK, intent);
						finish();
					} else {
						showShortToast("个人昵称修改失败");
					}
				} catch (JSONException e) {
					showShortToast("个人昵称修改失败");
				}

			}

			// A network failure hides the dialog and logs the error only, with no toast, and the
			// screen stays open for another try.
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo2", "RequestCallBack = " + error);
			}
		}).modifyPersonInfo2(myApp.getUserid(), nickname, myApp.getSex(),
				myApp.getSchname(), myApp.getQq(),
				myApp.getMail(), myApp.getUsername(), myApp.getHeadpic(), myApp.getIntro(), myApp.getGtype());

	}

}
