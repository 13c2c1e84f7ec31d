/*
 * Fetches the collected courses once, in onCreate, appends each retObj entry as a MySc to scs, and
 * lets the inner ScAdapter draw that same list. There is no paging or refresh: the request runs
 * once each time the activity is created.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.MySc;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.JSONUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏: lists the courses the user has collected (Api.getMySc).
 */
public class SCActivity extends BaseActivity {

	private static final String TAG = "SCActivity";
	/**
	 * Read directly by ScAdapter, so every addition must be followed by notifyDataSetChanged.
	 */
	private List<MySc> scs = new ArrayList<MySc>();
	private ScAdapter scAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc);
		scAdapter = new ScAdapter();
		((ListView) findViewById(R.id.sc_list)).setAdapter(scAdapter);
		getMySc();
	}

	private void getMySc() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing or non-zero retCode leaves the list empty with no message.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray array = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < array.length(); i++) {
							// Entries are appended, never replaced; each element's JSON text is
							// parsed by JSONUtils.
							scs.add(JSONUtils.fromJson(array.getString(i), MySc.class));
						}
						scAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).getMySc(myApp.getUserid());
	}

	/** One row per collected course: picture, name, teacher and subject, price. */
	private class ScAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scs.size();
		}

		@Override
		public Object getItem(int position) {
			return scs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; every view in the row is set again below, so nothing from a
			// previous course stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(SCActivity.this).inflate(R.layout.item_sc, parent, false);
			}
			// A null username or subject shows as empty and the two are joined by two spaces, e.g.
			// A and null give "A  ". A null price shows nothing; any other price is shown after ￥.
			MySc sc = scs.get(position);
			String img = sc.getVideoimg();
			// A null or empty picture URL falls back to a fixed drawable URI, so a recycled row
			// never keeps the previous course's picture.
			ImageLoader.getInstance().displayImage(img != null && img.length() > 0 ? img : "drawable://2130837897",
					(ImageView) convertView.findViewById(R.id.video_img), ImageLoaderOption.getOption());
			((TextView) convertView.findViewById(R.id.videoname_txt)).setText(sc.getVideoname());
			((TextView) convertView.findViewById(R.id.teacher_txt)).setText(
					(sc.getUsername() == null ? "" : sc.getUsername()) + "  "
							+ (sc.getSubjectname() == null ? "" : sc.getSubjectname()));
			((TextView) convertView.findViewById(R.id.price_txt)).setText(
					sc.getZbprice() == null ? "" : "￥" + sc.getZbprice());
			return convertView;
		}
	}
}
