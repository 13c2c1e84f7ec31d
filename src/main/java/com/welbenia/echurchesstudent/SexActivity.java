/*
 * Shows two fixed sex labels in a list, sends the tapped one to the server and, on success, stores
 * it on the shared myApp object. A row tap records its index, refreshes the adapter and calls
 * modifyPersonInfo. Leaving by the back button or the back key returns SHFQ_CODE to the caller,
 * with result "cancle" and the last tapped index as a string, whether or not a row was tapped.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welbenia.echurchesstudent.adapter.SexAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SexActivity extends BaseActivity{

	public static final int SHFQ_CODE = 1008;
	private ListView body_list;
	private Button back_button;
	private List<String> list;
	private SexAdapter sexAdapter;
	/**
	 * Index of the last tapped row. It stays 0 until a row is tapped, so leaving at once reports
	 * "0".
	 */
	private int pos_select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		
		back_button =  (Button)findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "cancle");
				intent.putExtra("pos_select", String.valueOf(pos_select));
				SexActivity.this.setResult(SHFQ_CODE, intent);
				finish();
			}
		});
		
		// Row order fixes the index that is reported: the first entry is 0 and the second is 1.
		list = new ArrayList<String>();
		list.add("男");
		list.add("女");
		
		body_list = (ListView) findViewById(R.id.body_list);
		sexAdapter = new SexAdapter(SexActivity.this, list);
		body_list.setAdapter(sexAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pos_select = position;
				((SexAdapter)parent.getAdapter()).notifyDataSetChanged();
				
				String sex = (String) body_list.getItemAtPosition(position);
				modifyPersonInfo(sex);
			}
		});
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The repeat-count check ignores auto-repeated presses. Any other key falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("result", "cancle");
			intent.putExtra("pos_select", String.valueOf(pos_select));
			SexActivity.this.setResult(SHFQ_CODE, intent);
			finish();
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	private void modifyPersonInfo(final String sex){
		showProgressDialog();
		Api api = new Api(SexActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo", "RequestCallBack = " + response);
				try {
					JSONObject json = new JSONObject(response);
					// myApp changes only when retCode is 0. A reply without retCode does nothing,
					// and onFailure only dismisses the dialog and logs.
					if(json.has("retCode")){
						int retCode = json.getInt("retCode");
						if (retCode == 0) {
							myApp.setSex(sex);
						} else {
							showShortToast("性别修改失败");
						}
					}
				} catch (JSONException e) {
					showShortToast("性别修改失败");
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo2", "RequestCallBack = " + message);
			}
		});
		// The server call takes the whole profile, so every field except sex is read from myApp
		// and sent back unchanged.
		api.modifyPersonInfo2(myApp.getUserid(), myApp.getNickname(), sex, myApp.getSchname(), myApp.getQq(), myApp.getMail(), myApp.getUsername(), myApp.getHeadpic(), myApp.getIntro(), myApp.getGtype());
	}
}
