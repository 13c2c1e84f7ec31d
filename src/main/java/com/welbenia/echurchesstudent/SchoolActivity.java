/*
 * Lets the user pick a school from a list fetched from the server and saves the choice to their
 * profile. onCreate gives the adapter an empty list, sets a default "ok" result, then requests the
 * schools. Tapping a row sends a profile update carrying the chosen school name, and a retCode of
 * 0 closes the screen with an "ok" result. Both requests show a progress dialog and dismiss it in
 * either callback.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.adapter.SchoolAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.School;
import com.welbenia.echurchesstudent.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolActivity extends BaseActivity {
	private static final String TAG = "SchoolActivity";

	private Button back_button;
	private ListView body_list;
	/**
	 * The adapter holds this same list instance, so the fetch callback adds to it and then
	 * notifies the adapter; assigning a new list here would leave the ListView showing the old
	 * one.
	 */
	private List<School> schools;
	private SchoolAdapter schoolAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SchoolActivity.this.finish();
			}
		});
		body_list = (ListView) findViewById(R.id.body_list);
		schools = new ArrayList<School>();
		schoolAdapter = new SchoolAdapter(this, schools);
		body_list.setAdapter(schoolAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes schools directly because the adapter is backed by that
				// same list.
				modifyPersonInfo(schools.get(position).getSchname());
			}
		});

		// The result is set before any choice is made, so leaving with the back button still
		// returns PersonInfoActivity.OK with "ok".
		final Intent intent = new Intent();
		intent.putExtra("result", "ok");
		setResult(PersonInfoActivity.OK, intent);
		getSchoolList();
	}

	private void modifyPersonInfo(String schname) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();

				MyLog.i("modifyPersonInfo", "RequestCallBack = " + result);

				try {
					JSONObject json = new JSONObject(result);
					// Success requires retCode to be present and equal to 0; any other code or an
					// unparsable body shows the failure toast and keeps the screen open.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						showShortToast("所在学校修改成功");
						Intent intent = new Intent();
						intent.putExtra("result", "ok");
						setResult(PersonInfoActivity.OK, intent);
						finish();
					} else {
						showShortToast("所在学校修改失败");
					}
				} catch (JSONException e) {
					showShortToast("所在学校修改失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				// A transport failure is only logged, with no toast.
				dismissProgressDialog();
				MyLog.i("modifyPersonInfo2", "RequestCallBack = " + msg);
			}
		});
		// Every other profile field is resent with its stored value from myApp, and schname takes
		// the place of the school.
		api.modifyPersonInfo2(myApp.getUserid(), myApp.getNickname(), myApp.getSex(), schname, myApp.getQq(), myApp.getMail(),
				myApp.getUsername(), myApp.getHeadpic(), myApp.getIntro(), myApp.getGtype());
	}

	private void getSchoolList() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Gson gson = new Gson();
						JSONArray array = jsonObject.getJSONArray("retObj");
						// Each array element is read as a JSON string and mapped by Gson into a
						// School; a non-zero retCode adds nothing and shows no message.
						for (int i = 0; i < array.length(); i++) {
							schools.add(gson.fromJson(array.getString(i), School.class));
						}
						schoolAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
				MyLog.i(TAG, msg);
			}
		});
		api.getSchoolList(myApp.getUserid(), myApp.getSchid(), myApp.getSchname(), "");
	}
}
