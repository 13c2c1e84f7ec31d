/*
 * Shows a paged, pull-to-refresh list of live courses fetched through Api.getAllVideo, with tabs
 * for all and featured courses, a filter screen and a detail screen. onCreateView finds the views,
 * then ensureUI builds the adapter over liveItems and starts the first load, then bindListener
 * attaches the handlers. Every load goes through getAllVideo, which either restarts at page 1 or
 * advances currentPage, and its callback fills liveItems and sets isLastPage. Results from the
 * detail and filter screens return through onActivityResult, which either patches one row or
 * changes the filters and reloads.
 */
package com.welbenia.echurchesstudent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbenia.echurchesstudent.ClassDetailActivity;
import com.welbenia.echurchesstudent.MeActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.SelectActivity;
import com.welbenia.echurchesstudent.adapter.LiveAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.constant.MyConstants;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends BaseFragment {
	private final String TAG = "LiveFragment";
	private View fragView;
	private TextView jingpinTxt, quanbuTxt, selectTxt;
	private RoundImageView roundImage;
	private View blueLine1, blueLine2;
	private PullToRefreshListView bodyList;
	private ListView listView;
	private ImageLoader imageLoader;
	/**
	 * The adapter is built over this exact list, so rows change by clearing and adding to it and
	 * then calling notifyDataSetChanged; assigning a new list would leave the adapter on the old
	 * one.
	 */
	private ArrayList<LiveItem> liveItems;
	private LiveAdapter adapter;
	/**
	 * Filters sent with every page request; isgood is "0" for the all tab and "1" for the featured
	 * tab, and the others come from the filter screen.
	 */
	private String isgood = "", gradetype = "", gtype = "", subjectid = "",
			price = "";
	/**
	 * Pages are numbered from 1.
	 */
	private int currentPage = 1;
	/**
	 * Rows requested per page, and also the full-page mark: a page with fewer rows ends paging.
	 */
	private final int pageSize = 20;
	private int currentPosition;
	/**
	 * Set once a page comes back short, and cleared by every refresh.
	 */
	private boolean isLastPage = false;

	public LiveFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_live, container, false);
		findViews();
		ensureUI();
		// bindListener must follow ensureUI, because it sets a listener on listView, which only
		// ensureUI assigns.
		bindListener();
		return fragView;
	}

	private void findViews() {
		imageLoader = ImageLoader.getInstance();
		jingpinTxt = (TextView) fragView.findViewById(R.id.jingpin_txt);
		quanbuTxt = (TextView) fragView.findViewById(R.id.quanbu_txt);
		blueLine1 = fragView.findViewById(R.id.blue_line1);
		blueLine2 = fragView.findViewById(R.id.blue_line2);
		bodyList = (PullToRefreshListView) fragView.findViewById(R.id.body_list);
		selectTxt = (TextView) fragView.findViewById(R.id.select_txt);
		roundImage = (RoundImageView) fragView
				.findViewById(R.id.user_image_round);
	}

	private void bindListener() {
		quanbuTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jingpinTxt.setTextColor(getResources()
						.getColor(R.color.gray_72));
				quanbuTxt
						.setTextColor(getResources().getColor(R.color.blue_2d));
				blueLine1.setVisibility(View.VISIBLE);
				blueLine2.setVisibility(View.GONE);
				// Keeps the current filters but restarts from page 1 under the all tab.
				isgood = "0";
				getAllVideo(true);
			}
		});

		jingpinTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jingpinTxt.setTextColor(getResources()
						.getColor(R.color.blue_2d));
				quanbuTxt.setTextColor(getResources()
						.getColor(R.color.gray_72));
				blueLine1.setVisibility(View.GONE);
				blueLine2.setVisibility(View.VISIBLE);
				isgood = "1";
				getAllVideo(true);
			}
		});

		bodyList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull restarts from page 1; onSuccess or onFailure ends the pull animation.
				getAllVideo(true);
			}
		});

		bodyList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// More rows load only while the last page came back full; each call moves
				// currentPage forward by one, and a failed call moves it back.
				if (!isLastPage) {
					getAllVideo(false);
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ClassDetailActivity.class);
				Bundle b = new Bundle();
				// the pull-to-refresh header shifts list positions by one
				b.putSerializable("liveItem", liveItems.get(position - 1));
				b.putInt("position", position - 1);
				currentPosition = position - 1;
				intent.putExtras(b);
				// Request code 0 marks the detail screen in onActivityResult, which writes a
				// returned item back at a returned index.
				startActivityForResult(intent, 0);
			}
		});

		selectTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SelectActivity.class);
				// Request code 1 marks the filter screen; its result replaces the filters and
				// reloads.
				startActivityForResult(i, 1);
			}
		});
	}

	private void ensureUI() {
		imageLoader = ImageLoader.getInstance();
		liveItems = new ArrayList<LiveItem>();
		adapter = new LiveAdapter(getActivity(), liveItems);
		listView = bodyList.getRefreshableView();
		listView.setAdapter(adapter);
		if ("".equals(myApp.getHeadpic())) {
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, roundImage,
					ImageLoaderOption.getOption());
		} else {
			imageLoader
					.displayImage(
							MyConstants.ImageBaseUrl2 + myApp.getHeadpic(),
							roundImage, ImageLoaderOption.getOption());
		}
		roundImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MeActivity.class));
			}
		});
		// Starting filters for the first load, which begins here before any listener is bound.
		isgood = "0";
		gradetype = "";
		gtype = "0";
		subjectid = "0";
		price = "";
		getAllVideo(true);

		if ("".equals(myApp.getHeadpic())) {
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, roundImage,
					ImageLoaderOption.getOption());
		} else {
			imageLoader.displayImage(MyConstants.ImageBaseUrl2 + myApp.getHeadpic(), roundImage,
					ImageLoaderOption.getOption());
		}
	}

	public void getAllVideo(final boolean isRefresh) {
		showProgressDialog();
		// A refresh restarts paging at 1 and reopens loading; a load-more first advances the page,
		// e.g. from 2 to 3 after two full pages.
		if (isRefresh) {
			currentPage = 1;
			isLastPage = false;
		} else {
			currentPage++;
		}
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, result);
				dismissProgressDialog();
				// Clearing waits for the response, so the old rows stay visible while a refresh is
				// in flight.
				if (isRefresh) {
					liveItems.clear();
					bodyList.onRefreshComplete();
				}

				try {
					JSONObject obj = new JSONObject(result);
					// getJSONArray throws if retObj is missing or not an array, which lands in the
					// catch below.
					JSONArray array = obj.getJSONArray("retObj");
					if (isRefresh && array.length() == 0) {
						Toast.makeText(getActivity(), "没有符合条件的课程！",
								Toast.LENGTH_SHORT).show();
					}
					// With pageSize 20, a page of 20 rows lets scrolling ask for the next page,
					// while a page of 13 or 0 rows marks the end.
					if (array.length() < pageSize) {
						isLastPage = true;
					}
					for (int i = 0; i < array.length(); i++) {
						LiveItem li = new LiveItem();
						JSONObject object = array.getJSONObject(i);
						// Each field is copied only when its key is present, so an absent key
						// leaves that LiveItem field unset instead of throwing.
						if (object.has("videoid")) {
							li.setVideoid(object.getString("videoid"));
						}
						if (object.has("videoname")) {
							li.setVideoname(object.getString("videoname"));
						}
						if (object.has("intro")) {
							li.setIntro(object.getString("intro"));
						}
						if (object.has("zbprice")) {
							li.setZbprice(object.getString("zbprice"));
						}
						if (object.has("SerialNumber")) {
							li.setSerialNumber(object
									.getString("SerialNumber"));
						}
						if (object.has("begintime")) {
							li.setBegintime(object.getString("begintime"));
						}
						if (object.has("dgcount")) {
							li.setDgcount(object.getString("dgcount"));
						}
						if (object.has("imgurl")) {
							li.setImgurl(object.getString("imgurl"));
						}
						if (object.has("score")) {
							li.setScore(object.getString("score"));
						}
						if (object.has("username")) {
							li.setUsername(object.getString("username"));
						}
						if (object.has("userid")) {
							li.setUserid(object.getString("userid"));
						}
						if (object.has("headpic")) {
							li.setHeadpic(object.getString("headpic"));
						}
						if (object.has("vintro")) {
							li.setVintro(object.getString("vintro"));
						}
						if (object.has("iscol")) {
							li.setIscol(object.getString("iscol"));
						}
						if (object.has("isdg")) {
							li.setIsdg(object.getString("isdg"));
						}
						if (object.has("tsubject")) {
							li.setTsubject(object.getString("tsubject"));
						}
						if (object.has("hxid")) {
							li.setHxid(object.getString("hxid"));
						}
						if (object.has("groupid")) {
							li.setGroupid(object.getString("groupid"));
						}
						liveItems.add(li);
						MyLog.i("imageurl", li.getImgurl());
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String result) {
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				} else {
					// E.g. a failed request for page 3 sets currentPage back to 2, so the next
					// scroll to the end asks for page 3 again.
					currentPage--;
				}
			}
		}).getAllVideo(isgood, myApp.getUserid(), gradetype, gtype, subjectid,
				price, "", "", currentPage + "", pageSize + "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch below reads data, so a result without an Intent is ignored, including a 101
		// reload request.
		if (data == null) {
			return;
		}
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			MyLog.i("onresult", "onresult");
			Bundle b = data.getExtras();
			if (b != null) {
				// Replaces the row at the returned position with the returned item; a position
				// outside liveItems makes set throw.
				liveItems.set(b.getInt("position"),
						(LiveItem) b.getSerializable("liveItem"));
				adapter.notifyDataSetChanged();
			}
		}
		// the detail page asks for a full reload
		if (requestCode == 0 && resultCode == 101) {
			getAllVideo(true);
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras();
			if (b != null) {
				// A key missing from the result bundle sets its filter to null before the reload.
				gradetype = b.getString("gradetype");
				gtype = b.getString("grade");
				subjectid = b.getString("subject");
				price = b.getString("price");
				MyLog.i(TAG, gradetype + "/" + gtype + "/" + subjectid + "/" + price);
				getAllVideo(true);
			}
		}

	}
}
