/*
 * Shows the user's avatar and a pull-to-refresh list of course items that loads twenty at a time.
 * onCreateView builds the adapter over myClassList, wires the avatar, row, refresh and end-of-list
 * listeners, then starts the first load. getData moves the paging state first and then asks
 * Api.getLiveVideo for that page. The callback turns each element of the "retObj" array into a
 * MyClassItem, adds it to the shared list and notifies the adapter. A failed load-more steps the
 * page back.
 */
package com.welbenia.echurchesstudent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welbenia.echurchesstudent.MeActivity;
import com.welbenia.echurchesstudent.MyClassDetailActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.adapter.MyClassAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.MyClassItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyClassFragment extends BaseFragment{

	private View fragView;
	private RoundImageView user_image_round;
	/**
	 * bodyList is the pull-to-refresh wrapper; listview is the plain ListView inside it, and the
	 * adapter and item clicks are set on that inner view.
	 */
	private PullToRefreshListView bodyList;
	private ListView listview;
	private MyClassAdapter adapter;
	
	private ImageLoader imageLoader;
	
	/**
	 * The adapter is built over this same list instance, so getData changes it in place and then
	 * notifies; assigning a new list would cut the adapter off from later loads.
	 */
	private ArrayList<MyClassItem> myClassList;
	
	private final String TAG ="MyClassFragment";
	
	
    /**
     * Paging state shared by getData and the last-item listener. currentPage is the 1-based page
     * last loaded; isLastPage stops further load-more requests once a short page arrives.
     */
    private int currentPage = 1; 	// 初始页
    private final int pageSize = 20;// 每页显示的条目数
    private boolean isLastPage = false;// 是否为末页
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_myclass, container, false);
		imageLoader =ImageLoader.getInstance();
		
		user_image_round = (RoundImageView) fragView.findViewById(R.id.user_image_round);
		// The avatar uses a built-in drawable URI when the stored head picture name is empty or
		// only whitespace; otherwise the name is appended to a fixed remote path. Calling trim()
		// needs getHeadpic() to be non-null.
		if(myApp.getHeadpic().trim().length() == 0){
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, user_image_round, ImageLoaderOption.getOption());
		}else{
			imageLoader.displayImage("http://userfile.example/jxtfile/jxtfamwebhtm5/"+myApp.getHeadpic(), user_image_round, ImageLoaderOption.getOption());
		}

		user_image_round.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MeActivity.class));
			}
		});
		
		// The list and adapter must exist before the getData call below, because its callbacks
		// clear and fill this list.
		myClassList = new ArrayList<MyClassItem>();
		adapter = new MyClassAdapter(getActivity(), myClassList);
		bodyList=(PullToRefreshListView) fragView.findViewById(R.id.body_list);
		listview = bodyList.getRefreshableView();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(getActivity(), MyClassDetailActivity.class);
				Bundle b = new Bundle();
				// The pull-to-refresh list counts its header row as position 0, so the first
				// course is at position 1 and index 0 of myClassList.
				b.putSerializable("myClassItem", myClassList.get(position-1));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		bodyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads from page 1 and replaces the rows.
				getData(true);
			}

		});
		
		// Once a short page has set isLastPage, reaching the end does nothing until a pull-down
		// refresh clears the flag.
		bodyList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				//判断是否为末页
				if (!isLastPage) {
					// 加载下一页
					getData(false);
				}
				
			}
		});
		
		// The first load is a refresh, so it starts at page 1 with an empty list.
		getData(true);
		
		return fragView;
	}
	
	/**
	 * Pages are 1-based. A refresh resets to page 1 and clears the last-page flag, while a
	 * load-more moves to the next page before the request goes out. For example, after two
	 * load-mores the request asks for page 3 with size 20.
	 */
	public void getData(boolean isRefresh){
		showProgressDialog();
        if(isRefresh){
        	currentPage = 1;
        	isLastPage = false;
        }else{
        	currentPage++;
        }
		// Page number and page size are sent as decimal strings, for example "3" and "20".
		new Api(getActivity(), new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, myApp.getUserid()+response);
				dismissProgressDialog();
				// Old rows are cleared only once a refresh succeeds, so they stay on screen if it
				// fails.
				if(isRefresh){
					bodyList.onRefreshComplete();
					myClassList.clear();
				}
				try {
					JSONObject  root = new JSONObject(response);
					JSONArray array = root.getJSONArray("retObj");
					// A page shorter than pageSize marks the end. If 20 rows come back, more may
					// follow; if 7 come back, no more load-mores are sent. A final page of exactly
					// 20 needs one more request, and its shorter or empty result then sets the
					// flag.
					if(array.length()<pageSize){
						isLastPage=true;
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						final MyClassItem  myClassItem =new MyClassItem();
						
						// Each field is copied only if its key is present; a missing key leaves
						// that MyClassItem field at its default.
						if(jsonObject.has("videoid")){
							myClassItem.setVideoid(jsonObject.getString("videoid"));
						}
						if(jsonObject.has("videoname")){
							myClassItem.setVideoname(jsonObject.getString("videoname"));
						}
						if(jsonObject.has("intro")){
							myClassItem.setIntro(jsonObject.getString("intro"));
						}
						if(jsonObject.has("zbprice")){
							myClassItem.setZbprice(jsonObject.getString("zbprice"));
						}
						if(jsonObject.has("dbprice")){
							myClassItem.setDbprice(jsonObject.getString("dbprice"));
						}
						if(jsonObject.has("subjectname")){
							myClassItem.setSubjectname(jsonObject.getString("subjectname"));
						}
						if(jsonObject.has("gname")){
							myClassItem.setGname(jsonObject.getString("gname"));
						}
						if(jsonObject.has("teachername")){
							myClassItem.setTeachername(jsonObject.getString("teachername"));
						}
						if(jsonObject.has("videotime")){
							myClassItem.setVideotime(jsonObject.getString("videotime"));
						}
						if(jsonObject.has("endtime")){
							myClassItem.setEndtime(jsonObject.getString("endtime"));
						}
						if(jsonObject.has("videostatus")){
							myClassItem.setVideostatus(jsonObject.getString("videostatus"));
						}
						if(jsonObject.has("lesscou")){
							myClassItem.setLesscou(jsonObject.getString("lesscou"));
						}
						if(jsonObject.has("ordercou")){
							myClassItem.setOrdercou(jsonObject.getString("ordercou"));
						}
						if(jsonObject.has("scoreavg")){
							myClassItem.setScoreavg(jsonObject.getString("scoreavg"));
						}
						if(jsonObject.has("imageurl")){
							myClassItem.setImageurl(jsonObject.getString("imageurl"));
						}
						
						if(jsonObject.has("zbstatus")){
							myClassItem.setZbstatus(jsonObject.getString("zbstatus"));
						}
						
						if(jsonObject.has("SerialNumber")){
							myClassItem.setSerialNumber(jsonObject.getString("SerialNumber"));
						}
						myClassList.add(myClassItem);
					}
					
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// The adapter is notified on a parse error as well, because a refresh may
					// already have cleared the list.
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
					// The page moves back so the next load-more asks for the same page again. If
					// loading page 3 fails, currentPage returns to 2 and the retry requests 3.
					currentPage--;
				}
			}
		}).getLiveVideo(myApp.getUserid(), "buy", "",currentPage+"", pageSize+"", "videoid");
	}
}
