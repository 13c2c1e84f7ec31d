/*
 * Shows the user's avatar above a pull-to-refresh list of videos that loads twenty at a time
 * through Api.getDBVideoList. onCreateView finds the views, then ensureUI creates the adapter over
 * the videos list, wires the listeners and starts the first load. getDBVideoList moves the page
 * state, and its callback maps each "retObj" element to a VideoItem with Gson. A broadcast
 * receiver is registered in onStart and removed in onStop.
 */
package com.welbenia.echurchesstudent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.MeActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.VideoDetailActivity;
import com.welbenia.echurchesstudent.adapter.VideoAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.VideoItem;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment {
	
	private final String TAG = "VideoFragment";
	private View view;
	private RoundImageView user_image_round;
	private PullToRefreshListView bodyList;
	private ListView listview;
	private VideoAdapter adapter;
	/**
	 * Shared with the adapter and changed in place by getDBVideoList, so it must keep the same
	 * instance.
	 */
	private ArrayList<VideoItem> videos;
	private ImageLoader imageLoader;
	
	private DataReceiver dataReceiver;
	
	/**
	 * Passed on every list request as they stand.
	 */
	private String gtype,subjectid,price,order,seldate;
	
    private int currentPage = 1; 	// 初始页
    private final int pageSize = 20;// 每页显示的条目数
    /**
     * currentPage is the 1-based page last requested; isLastPage stops load-mores after a short
     * page.
     */
    private boolean isLastPage = false;// 是否为末页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video, container, false);
		// initViews must run before ensureUI, which reads user_image_round and bodyList.
		initViews();
		ensureUI();
		bindListener();
		return view;
	}
	
	private void initViews() {
		user_image_round = (RoundImageView) view
				.findViewById(R.id.user_image_round);
		bodyList = (PullToRefreshListView) view.findViewById(R.id.body_list);
	}
	
	private void bindListener() {
		
	}

	private void ensureUI() {
		
		imageLoader = ImageLoader.getInstance();
		// An empty or blank head picture name falls back to a built-in drawable URI; otherwise the
		// name is appended to a fixed remote path. getHeadpic() must not return null here.
		if (myApp.getHeadpic().trim().length() == 0) {
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, user_image_round,
					ImageLoaderOption.getOption());
		} else {
			imageLoader.displayImage("http://userfile.example/jxtfile/jxtfamwebhtm5/"
					+ myApp.getHeadpic(), user_image_round,
					ImageLoaderOption.getOption());
		}
		user_image_round.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MeActivity.class));
			}
		});
		videos = new ArrayList<VideoItem>();
		adapter = new VideoAdapter(getActivity(), videos);
		listview = bodyList.getRefreshableView();
		listview.setAdapter(adapter);
		
		bodyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getDBVideoList(true);
			}

		});
		
		bodyList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				//判断是否为末页
				if (!isLastPage) {
					// 加载下一页
					getDBVideoList(false);
				}
				
			}
		});

		// position includes the list's header row at 0, so position - 1 indexes videos.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item's dbcount goes up by one before it is sent, so "12" becomes "13"
				// in both the list row and the detail screen's copy. dbcount must hold integer
				// text, or parseInt throws.
				int count =Integer.parseInt(videos.get(position - 1).getDbcount());
				videos.get(position - 1).setDbcount(String.valueOf(count+1));
				Intent i = new Intent(getActivity(), VideoDetailActivity.class);
				Bundle b =new Bundle();
				b.putSerializable("videoItem", videos.get(position - 1));
				i.putExtras(b);
				startActivity(i);
			}
		});
		// The first load is a refresh, starting at page 1.
		getDBVideoList(true);
	}
	
	/**
	 * Uses the same paging rules as a refresh or load-more: a refresh resets to page 1, and a
	 * load-more first moves to the next page.
	 */
	public void getDBVideoList(boolean isRefresh) {
		showProgressDialog();
        if(isRefresh){
        	currentPage = 1;
        	isLastPage = false;
        }else{
        	currentPage++;
        }
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getDbVideoList:" + response);
				if(isRefresh){
					// Rows are cleared only on a successful refresh, so a failed refresh keeps the
					// old list.
					videos.clear();
					bodyList.onRefreshComplete();
				}

				try {
					JSONObject root = new JSONObject(response);
					JSONArray vArray = root.getJSONArray("retObj");
					// Fewer than 20 results marks the last page; for example, 5 results stop
					// further load-mores.
					if(vArray.length()<pageSize){
						isLastPage=true;
					}
					Gson gson = new Gson();
					// The toast appears only when a refresh comes back empty; an empty load-more
					// page just sets isLastPage.
					if (isRefresh && vArray.length() == 0) {
						Toast.makeText(getActivity(), "暂无视频资源",
								Toast.LENGTH_SHORT).show();
					}
					for (int i = 0; i < vArray.length(); i++) {
						JSONObject  jsonObject = vArray.getJSONObject(i);
						// Gson maps the object's keys onto VideoItem fields by name.
						VideoItem videoItem = gson.fromJson(jsonObject.toString(), VideoItem.class);
						videos.add(videoItem);
					}
					
					adapter.notifyDataSetChanged(); 
				} catch (JSONException e) {
					e.printStackTrace();
					// The adapter is notified even on a parse error, because a refresh may already
					// have cleared the rows.
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if(isRefresh){
					bodyList.onRefreshComplete();
				}else{
					// Stepping the page back makes the next load-more retry the same page.
					currentPage--;
				}
			}
		}).getDBVideoList(gtype, subjectid, price, order, seldate, currentPage+"", pageSize+"");
	}
	
	@Override
	public void onStart() {
		// A new receiver is made on each start and removed in onStop, so registration covers only
		// the started period. Registration and removal must stay paired, or unregisterReceiver
		// throws.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SERVER_PHOTO_ACTION");
		getActivity().registerReceiver(dataReceiver, filter);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		getActivity().unregisterReceiver(dataReceiver);
		super.onStop();
	}
	
	public class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.e(TAG, "----------w------------");
			String strMsg = intent.getStringExtra("photo_Mssage");
			if (null != strMsg) {
				if (strMsg.equals("photo")) {
					
				} 
			}
		}	
	}
	
}
