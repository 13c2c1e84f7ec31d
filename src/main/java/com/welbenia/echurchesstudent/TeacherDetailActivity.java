/*
 * Shows a teacher's profile in a header above a pull-to-refresh list of that teacher's classes,
 * and lets the user follow or unfollow the teacher. onCreate reads videoId and teacherId from the
 * intent and attaches the header, then sends two requests: one fills tcList for the list, the
 * other fills the header widgets. The isAttened flag holds the follow state. The detail response
 * sets it, a tap on the follow button reads it, and a successful follow request flips it. Tapping
 * a class opens a detail screen for result, and the item that comes back replaces the same tcList
 * entry.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.adapter.TeacherDetailAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.bean.TeacherDetail;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity{
	private Button back_button;
	private PullToRefreshListView bodyList;
	
	private ImageView teacherImage;
	/**
	 * These header widgets exist only after ensureUI has called initHeadView, so bindListener must
	 * run after ensureUI or attenedTxt would still be null.
	 */
	private TextView teacherName,fanTxt,classTxt,teacherJob,tedianTxt,contentTxt,attenedTxt;
	
	private ListView listView;
	
	private final String TAG = "TeacherDetailActivity";
	private String videoId = "";
	private String teacherId;
	/**
	 * The adapter holds this same list object, so the list is changed in place and then
	 * notifyDataSetChanged is called; after each load, index 0 is an empty placeholder and real
	 * classes start at index 1.
	 */
	private ArrayList<TeacherClasses> tcList;
	private TeacherDetailAdapter adapter;
	private ImageLoader imageLoader;
	private boolean isAttened = false;
	private TeacherDetail td;
	private int currentPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		
		// Order matters: ensureUI needs bodyList from findViews, and bindListener needs the
		// attenedTxt and listView that ensureUI creates.
		findViews();
		
		ensureUI();
		
		bindListener();
	}
	
	private void findViews() {
		back_button = (Button) findViewById(R.id.back_button);
		bodyList = (PullToRefreshListView) findViewById(R.id.body_list);
		imageLoader = ImageLoader.getInstance();
		
	}

	private void ensureUI(){
		td = new TeacherDetail();
		// videoId stays "" and teacherId stays null unless the matching extra is present and
		// non-empty; a null teacherId is still passed to both requests.
		if(getIntent().getStringExtra("videoId")!=null&&!"".equals(getIntent().getStringExtra("videoId"))){
			videoId = getIntent().getStringExtra("videoId");
		}
		
		if(getIntent().getStringExtra("teacherId")!=null&&!"".equals(getIntent().getStringExtra("teacherId"))){
			teacherId = getIntent().getStringExtra("teacherId");
		}
		listView = bodyList.getRefreshableView();
		View view = initHeadView();
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(view);
		tcList = new ArrayList<TeacherClasses>();
		adapter = new TeacherDetailAdapter(this, tcList);
		listView.setAdapter(adapter);
		
		// The videos response fills the list and the detail response fills the header, so neither
		// request depends on the other.
		getRelativeVideos();
		getTeacherDetail();
	}
	
	private void bindListener() {
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		attenedTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends "1" while followed and "0" while not; the flag changes only in the success
				// callback, so taps before a reply resend the same value.
				if(isAttened){
					attendTeacher("1");
				}else{
					attendTeacher("0");
				}
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// skip the list headers and the placeholder first item
				if(position-2>0){
					Intent i = new Intent(TeacherDetailActivity.this, ClassDetailActivity2.class);
					Bundle b = new Bundle();
					b.putSerializable("classItem", tcList.get(position-2));
					// The tcList index is passed along so the class screen can hand it back to
					// onActivityResult.
					b.putInt("position", position-2);
					i.putExtras(b);
					currentPosition = position-1;
					startActivityForResult(i, 0);
				}
				
			}
		});
	}
	
	private View initHeadView() {
		View convertView = getLayoutInflater().inflate(R.layout.teacher_detail_view, null);
		teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
		teacherJob = (TextView)convertView.findViewById(R.id.teacher_job);
		fanTxt = (TextView)convertView.findViewById(R.id.fans_txt);
		classTxt = (TextView)convertView.findViewById(R.id.class_txt);
		teacherImage = (ImageView) convertView.findViewById(R.id.teacher_img);
		tedianTxt = (TextView)convertView.findViewById(R.id.tedian_content);
		attenedTxt = (TextView) convertView.findViewById(R.id.attened_txt);
		contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
		return convertView;
	}

	public void getRelativeVideos(){
		showProgressDialog();
	    
		Api api = new Api(this,new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
	            MyLog.i(TAG, "getRelativeVideos:"+response);
	            try {
		            JSONObject object = new JSONObject(response);
		            JSONArray array = object.getJSONArray("retObj");
		            // Clearing and re-adding the placeholder makes each load replace the list
		            // instead of appending to it, and keeps the index offset of two used by the
		            // click handler.
		            tcList.clear();
		            Gson gson = new Gson();
		            TeacherClasses headerItem = new TeacherClasses();
		            tcList.add(headerItem);
					for(int i = 0;i<array.length();i++){
						JSONObject jsonObject = array.getJSONObject(i);
						TeacherClasses tc = gson.fromJson(jsonObject.toString(), TeacherClasses.class);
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
		});
		api.getRelativeVideo(myApp.getUserid(), "", teacherId);
	}
	
	public void getTeacherDetail(){
		Api api =  new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "getTeacherDetail:"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("retObj");
					// Only the first element of retObj is read; an empty array throws
					// JSONException, which is caught and leaves the header as it was.
					JSONObject tDetailObject = jsonArray.getJSONObject(0);
					Gson gson = new Gson();
					td = gson.fromJson(tDetailObject.toString(), TeacherDetail.class);
					
					// Each field is written only when it is non-null, so missing fields keep the
					// layout's default text.
					if(td.getUsername()!=null){
						teacherName.setText(td.getUsername());
					}
					if(td.getSubjectname()!=null){
						teacherJob.setText(td.getSubjectname());
					}
					
					if(td.getHeadpic()!=null){
						imageLoader.displayImage(td.getHeadpic(), teacherImage, ImageLoaderOption.getOption());
					}
					if(td.getAttencou()!=null){
						fanTxt.setText("粉丝数："+td.getAttencou());
					}
					if(td.getVideocou()!=null){
						classTxt.setText("课程数："+td.getVideocou());
					}
					
					if(td.getTeacharacter()!=null){
						tedianTxt.setText(td.getTeacharacter());
					}
					
					if(td.getIntro()!=null){
						contentTxt.setText(td.getIntro());
					}
					
					
					if(td.getAttenstatus()!=null){
						
						try {
							// 0 shows the orange follow label and any other number shows the gray
							// followed label; a non-numeric status leaves both the button and the
							// flag unchanged.
							int status = Integer.parseInt(td.getAttenstatus());
							if(status == 0){
								attenedTxt.setText("+关注");
								attenedTxt.setBackgroundColor(getResources().getColor(R.color.orange_ea));
								isAttened = false;
							}else{
								attenedTxt.setText("已关注");
								attenedTxt.setBackgroundColor(getResources().getColor(R.color.gray_6e));
								isAttened = true;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		});
		api.getTeacherDetail(teacherId, myApp.getUserid());
	}
	
	//关注教师
	public void attendTeacher(String iffocus){
		// iffocus is sent with the user id, teacherId and the platform string, and the button
		// changes only after the reply.
		showProgressDialog();
		Api api =  new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int retCode = jsonObject.getInt("retCode");
					// Only retCode 0 toggles the button, and it toggles from the current flag
					// rather than from server data; any other code leaves the state unchanged.
					if(retCode == 0){
						if(isAttened){
							attenedTxt.setBackgroundColor(getResources().getColor(R.color.orange_ea));
							attenedTxt.setText("+关注");
							isAttened = false;
						}else{
							attenedTxt.setBackgroundColor(getResources().getColor(R.color.gray_6e));
							attenedTxt.setText("已关注");
							isAttened = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				
			}
		});
		api.attenedTeacher(myApp.getUserid(), teacherId,iffocus, "Android");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.i(TAG, resultCode+"");
		if(resultCode == RESULT_OK){
			MyLog.i("onresult", "onresult");
			Bundle b = data.getExtras();
			if(b != null){
				MyLog.i("classItem2", tcList.get(b.getInt("position")).getIfcol()+b.getInt("position"));
				// The position extra is the tcList index that the click handler sent, so the
				// returned item overwrites the entry that was opened.
				tcList.set(b.getInt("position"), (TeacherClasses)b.getSerializable("classItem"));
				adapter.notifyDataSetChanged();
			}
		}
		// Result code 101 from the class screen is passed up as RESULT_OK, so this screen closes
		// as well.
		if(resultCode==101){
			setResult(RESULT_OK);
			finish();
		}
		
	}
}
