/*
 * Shows a teacher header (image, name, job) and a list of related courses in a non-scrolling list.
 * The views and adapter are created in onCreateView, so setArgs and getRelativeVideos must be
 * called after it. getRelativeVideos asks Api.getRelativeVideo for the current user, video and
 * teacher, then rebuilds tcList from the "retObj" array with Gson and notifies the adapter.
 * setArgs fills the header directly.
 */
package com.welbenia.echurchesstudent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.adapter.MainTeacherAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关课程
 */
public class VideoFragment2 extends BaseFragment {
	
	private View fragView;
	private TextView teacherName;
	private TextView teacherJob;
	private ImageView teacherImage;
	private MyListView tcListView;
	private MainTeacherAdapter adapter;
	/**
	 * The adapter is built over this same list, which is changed in place on each successful load.
	 */
	private ArrayList<TeacherClasses> tcList;
	private ImageLoader imageLoader;
	private final String TAG ="VideoFragment2";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_view2, container, false);
		imageLoader = ImageLoader.getInstance();
		teacherName =(TextView) fragView.findViewById(R.id.teacher_name);
		teacherJob =(TextView) fragView.findViewById(R.id.teacher_job);
		teacherImage =(ImageView) fragView.findViewById(R.id.teacher_img);
		tcList = new ArrayList<TeacherClasses>();
		adapter = new MainTeacherAdapter(getActivity(), tcList);
		tcListView = (MyListView) fragView.findViewById(R.id.tc_list);
		tcListView.setAdapter(adapter);
		return fragView;
	}
	
	/**
	 * Each successful response replaces the list; a failed request only closes the progress dialog
	 * and keeps the current rows.
	 */
	public void getRelativeVideos(String videoId,String teacherId){
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getRelativeVideos:"+response);
				try {
					JSONObject  root = new JSONObject(response);
					JSONArray   array = root.getJSONArray("retObj");
					// The list is cleared only after "retObj" is found, so a response without that
					// array keeps the previous rows.
					tcList.clear();
					Gson gson =new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject  jsonObject =array.getJSONObject(i);
						// Gson fills fields by matching key names.
						TeacherClasses tc =gson.fromJson(jsonObject.toString(), TeacherClasses.class);
						tcList.add(tc);
					}
					MyLog.i(TAG, tcList.size()+"");
					adapter.notifyDataSetChanged(); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				
			}
		}).getRelativeVideo(myApp.getUserid(), videoId, teacherId);
	}
	
	/**
	 * The url is passed straight to the image loader, and name and job are shown as given.
	 */
	public void setArgs(String url,String name,String job) {
		imageLoader.displayImage(url, teacherImage,ImageLoaderOption.getOption());
		teacherName.setText(name);
		teacherJob.setText(job);
	}
}
