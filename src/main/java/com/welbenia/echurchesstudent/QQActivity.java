/*
 * Edits the QQ number. The field is prefilled from myApp. A non-blank entry is sent by
 * modifyPersonInfo2 together with myApp's other stored fields, and the screen closes with the
 * result "ok" under PersonInfoActivity.OK so the profile screen fetches again.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class QQActivity extends BaseActivity {
	
	private Button back_button;
	private TextView finish_txt;
	
	//修改QQ号码相关控件
	private EditText qq_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq);
		
		this.back_button = (Button) findViewById(R.id.back_button);
		this.back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QQActivity.this.finish();
			}
		});
		
		this.qq_edit = (EditText) findViewById(R.id.qq_edit);
		// If the stored QQ is blank after trim, the field shows a hint instead of text.
		if(myApp.getQq().trim().length()==0)
		{
			this.qq_edit.setHint("请输入QQ号码");
		}
		else
		{
			this.qq_edit.setText(myApp.getQq());
		}
		this.finish_txt = (TextView) findViewById(R.id.finish_txt);
		this.finish_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An input that is blank after trim only shows a toast and sends nothing;
				// otherwise the trimmed value is sent.
				if (QQActivity.this.qq_edit.getText().toString().trim().length() == 0) {
					showShortToast("请输入QQ号码");
				} else {
					modifyPersonInfo(qq_edit.getText().toString().trim());
				}
			}
		});
		
		// 默认返回结果，返回上一页时也会刷新个人信息
		Intent intent = new Intent();
		intent.putExtra("result", "ok");
		setResult(PersonInfoActivity.OK, intent);
	}
	
	
	/**
	 * 修改QQ号码
	 */
	private void modifyPersonInfo(String qq) {
		showProgressDialog();
		// Only qq comes from the input. All other arguments are myApp's current values, which
		// PersonInfoActivity.saveInfo filled.
		new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo", "RequestCallBack = " + response);
				try{
					JSONObject json = new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode")==0){
						QQActivity.this.showShortToast("QQ号码修改成功");
						Intent intent = new Intent();
						intent.putExtra("result", "ok");
						// Sets the same result again just before finish, so the caller fetches the
						// profile again.
						setResult(PersonInfoActivity.OK, intent);
						QQActivity.this.finish();
					}else{
						QQActivity.this.showShortToast("QQ号码修改失败");
					}
				}catch(JSONException e){
					QQActivity.this.showShortToast("QQ号码修改失败");
				}
			}
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo2", "RequestCallBack = " + error);
			}
		}).modifyPersonInfo2(myApp.getUserid(), myApp.getNickname(), myApp.getSex(), myApp.getSchname(),qq,myApp.getMail(),myApp.getUsername(),myApp.getHeadpic(),myApp.getIntro(),myApp.getGtype());
	}

}
