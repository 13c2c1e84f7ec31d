/*
 * Puts the current intro from myApp into the edit box and checks that the edited text is not
 * blank. It then posts the whole profile through Api.modifyPersonInfo2, taking every other field
 * from myApp so only the intro differs. myApp itself is not updated with the new intro here.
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
 * 修改个人简介: edits the intro and resends the whole profile from myApp with it changed.
 */
public class IntroActivity extends BaseActivity {

	private Button back_button;// 返回
	private EditText intro_edit;
	private TextView finish_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		intro_edit = (EditText) findViewById(R.id.intro_edit);

		// trim() makes a whitespace-only intro count as empty, shown as a hint rather than as
		// text; getIntro must not return null at this point.
		if (myApp.getIntro().trim().length() == 0) {
			intro_edit.setHint("请输入个人简介");
		} else {
			intro_edit.setText(myApp.getIntro());
		}

		finish_txt = (TextView) findViewById(R.id.finish_txt);
		finish_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is both checked and sent, so "  hi " is saved as "hi".
				if (intro_edit.getText().toString().trim().length() == 0) {
					showShortToast("请输入个人简介");
				} else {
					modifyPersonInfo(intro_edit.getText().toString().trim());
				}
			}
		});

		// 默认返回结果，返回上一页时也会刷新个人信息
		Intent intent = new Intent();
		intent.putExtra("result", "ok");
		setResult(PersonInfoActivity.OK, intent);
	}

	private void modifyPersonInfo(String intro) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo", "RequestCallBack = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Success needs retCode to be present and equal to 0; any other reply leaves
					// the screen open for another try.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						showShortToast("个人简介修改成功");
						Intent intent = new Intent();
						intent.putExtra("result", "ok");
						// Repeats the result set in onCreate before finishing, so the caller sees
						// the same OK either way.
						setResult(PersonInfoActivity.OK, intent);
						finish();
					} else {
						showShortToast("个人简介修改失败");
					}
				} catch (JSONException e) {
					showShortToast("个人简介修改失败");
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				// A failed request only closes the dialog and logs; the user gets no toast and
				// stays on the screen.
				MyLog.i("modifyPersonInfo2", "RequestCallBack = " + error);
			}
		}).modifyPersonInfo2(myApp.getUserid(), myApp.getNickname(),
				myApp.getSex(), myApp.getSchname(), myApp.getQq(),
				myApp.getMail(), myApp.getUsername(), myApp.getHeadpic(), intro, myApp.getGtype());
	}

}
