/*
 * Shows one live course passed in as a serialized LiveItem, lets the student follow its teacher,
 * favourite the course and enrol in it, and hands the updated item back to the screen that opened
 * it. onCreate binds the views, then ensureUI fills them from the extras and starts the
 * lesson-list and follow-status requests, and only then are the click handlers wired. Each action
 * sends one request through an Api object with a CallBack. The callbacks update the labels and the
 * isDg, isCol and isAttened flags, and the click handlers read those flags to choose the next
 * request. The back key, the back button and a RESULT_OK from a child screen all finish with
 * liveItem and position in the result.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.ClassDetailItem;
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result carries the whole LiveItem, so the iscol and isdg values changed on this screen reach
 * the caller along with position.
 */
public class ClassDetailActivity extends BaseActivity {
	
	private final String TAG="ClassDetailActivity";
	private Button back_button;
	private TextView attendTxt,baoMingTxt,shouCangTxt;
	private TextView teacherName,teacherJob;
	private RelativeLayout teacherLayout;
	private TextView introTxt;
	private LinearLayout kcbLayout;
	private LinearLayout shoucangLinear;
	private ImageView teacherImage;
	private View lineView;

	/**
	 * Holds each parsed lesson in response order; getClassInfo appends to it while it draws the
	 * matching row straight into kcbLayout.
	 */
	private ArrayList<ClassDetailItem> classItems;
	private ImageView videoImg;
	private ImageLoader imageLoader;
	private LiveItem liveItem;
	/**
	 * isDg, isCol and isAttened start false and are set either from liveItem's string flags or
	 * from server replies; the click handlers send "1" when a flag is true and "0" when it is
	 * false.
	 */
	private boolean isDg=false;
	private boolean isCol=false;
	private boolean isAttened=false;
	/**
	 * Index passed in with the item and echoed back unchanged in every result; it stays 0 when the
	 * intent has no extras.
	 */
	private int position;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);

		// findViews must run first, because ensureUI writes into the views and starts requests
		// whose callbacks use them.
		findViews();
		ensureUI();
		bindListener();
	}

	private void findViews() {

		introTxt=(TextView) findViewById(R.id.intro_txt);
		teacherName=(TextView) findViewById(R.id.teacher_name);
		teacherLayout=(RelativeLayout) findViewById(R.id.teacher_layout);
		back_button=(Button) findViewById(R.id.back_button);
		teacherJob=(TextView) findViewById(R.id.teacher_job);
		kcbLayout=(LinearLayout) findViewById(R.id.kcb_detail_layout);
		attendTxt=(TextView) findViewById(R.id.attend_btn);
		videoImg=(ImageView) findViewById(R.id.video_img);
		baoMingTxt=(TextView) findViewById(R.id.baoming_txt);
		shouCangTxt=(TextView) findViewById(R.id.shoucang_txt);
		teacherImage=(ImageView) findViewById(R.id.teacher_img);
		shoucangLinear=(LinearLayout) findViewById(R.id.shoucang_layout);
		lineView=findViewById(R.id.line_view);
	}
	
	private void ensureUI(){
		imageLoader=ImageLoader.getInstance();
		Bundle b=getIntent().getExtras();
		if(b!=null){
			liveItem=(LiveItem) b.getSerializable("liveItem");
			position=b.getInt("position");
		}
		if(liveItem!=null){
			if(liveItem.getVideoname()!=null){
				introTxt.setText(liveItem.getVintro());
			}
			if(liveItem.getUsername()!=null){
				teacherName.setText(liveItem.getUsername());
			}
			if(liveItem.getTsubject()!=null){
				teacherJob.setText(liveItem.getTsubject());
			}
			// A null or empty cover URL falls back to a bundled drawable URI, so both branches
			// request an image for videoImg.
			if(liveItem.getImgurl()!=null && !liveItem.getImgurl().equals("")){
				imageLoader.displayImage(liveItem.getImgurl(), videoImg, ImageLoaderOption.getOption());
			}else{
				String imageUrl="drawable://2130837897";
				imageLoader.displayImage(imageUrl, videoImg, ImageLoaderOption.getOption());
			}
			if(liveItem.getHeadpic()!=null){
				imageLoader.displayImage(liveItem.getHeadpic(), teacherImage, ImageLoaderOption.getOption());
			}
			// The server flags are strings, and only an exact "1" sets isCol or isDg; null, "0" or
			// any other value leaves them false.
			if(liveItem.getIscol()!=null && liveItem.getIscol().equals("1")){
				isCol=true;
			}
			if(liveItem.getIsdg()!=null && liveItem.getIsdg().equals("1")){
				isDg=true;
			}
			// An enrolled course hides the favourite row and its divider and shows the enrolled
			// label; the favourite label switches to its cancel text only when the course is not
			// enrolled.
			if(isDg){
				shoucangLinear.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				baoMingTxt.setText("已 报 名");

			}else{
				if(isCol){
					shouCangTxt.setText("取消收藏");
				}
			}
		}
	
		//课次表
		classItems=new ArrayList<ClassDetailItem>();
		// 获取课次表
		getClassInfo();
		//查询老师是否被关注
		isAttened();
	}

	private void bindListener() {
		// When already following, the handler sends "1"; otherwise it sends "0". The label changes
		// only after the server confirms.
		attendTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isAttened){
					attendTeacher("1");

				}else{
					attendTeacher("0");

				}


			}
		});


		// Builds the same result as onKeyDown: liveItem, with any iscol or isdg changes made here,
		// and position, under RESULT_OK.
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ClassDetailActivity.this,MainActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("liveItem", liveItem);
				Log.i("iscol",liveItem.getIscol()+""+position);
				b.putInt("position", position);
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		});

		// Request code 0 is shared with the payment screen, so onActivityResult handles a
		// RESULT_OK from either one the same way.
		teacherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ClassDetailActivity.this, TeacherDetailActivity.class);
				intent.putExtra("videoId", liveItem.getVideoid());
				intent.putExtra("teacherId", liveItem.getUserid());
				startActivityForResult(intent, 0);
			}
		});
		baoMingTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enrolment is tested by the label text rather than isDg. A price of exactly "0"
				// enrols directly, and any other value, null included, creates an order with the
				// price and the intro as its body.
				if(!baoMingTxt.getText().toString().trim().equals("已 报 名")){
					if(liveItem.getZbprice()!=null && liveItem.getZbprice().equals("0")){
						addFreeClass();
					}else{
						createOrder(liveItem.getZbprice(),liveItem.getVintro());
					}

				}
			}
		});
		shouCangTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCol){
					colAndCancel("1");
				}else{
					colAndCancel("0");
				}
			}
		});
	}
	
	/**
	 * Parses the retObj array and copies only the keys present in each entry into a
	 * ClassDetailItem. Each item is kept in classItems and gets one inflated keshi_item row in
	 * kcbLayout, in response order.
	 */
	public void getClassInfo(){
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				try {
					JSONObject jsonobject=new JSONObject(response);
					JSONArray ja=jsonobject.getJSONArray("retObj");
					ClassDetailItem classItem;
					for(int i=0;i<ja.length();i++){
						classItem=new ClassDetailItem();
						JSONObject jo=ja.getJSONObject(i);
						if(jo.has("lessonid")){
							classItem.setLessonid(jo.getString("lessonid"));
						}
						if(jo.has("lessonName")){
							classItem.setLessonName(jo.getString("lessonName"));
						}
						if(jo.has("videoid")){
							classItem.setVideoid(jo.getString("videoid"));
						}
						if(jo.has("dburl")){
							classItem.setDburl(jo.getString("dburl"));
						}
						if(jo.has("zburl")){
							classItem.setZburl(jo.getString("zburl"));
						}
						
						if(jo.has("begintime")){
							classItem.setBegintime(jo.getString("begintime"));
						}
						
						if(jo.has("endtime")){
							classItem.setEndtime(jo.getString("endtime"));
						}
						if(jo.has("jktime")){
							classItem.setJktime(jo.getString("jktime"));
						}
						if(jo.has("status")){
							classItem.setStatus(jo.getString("status"));
						}
						
						if(jo.has("submittime")){
							classItem.setSubmittime(jo.getString("submittime"));
						}
						if(jo.has("SerialNumber")){
							classItem.setSerialNumber(jo.getString("SerialNumber"));
						}
						if(jo.has("lessonstatus")){
							classItem.setLessonstatus(jo.getString("lessonstatus"));
						}
						classItems.add(classItem);
						View convertView=getLayoutInflater().inflate(R.layout.keshi_item, null);
						ImageView checkImage=(ImageView) convertView.findViewById(R.id.check_image);
						View lineView=convertView.findViewById(R.id.vertail_line);
						TextView keshiTxt=(TextView) convertView.findViewById(R.id.keshi_txt);
						// The status string picks the check icon: "未开始" gives gray and "直播中" gives
						// green. Any other status keeps the layout's default background.
						if(classItem.getLessonstatus()!=null&& classItem.getLessonstatus().equals("未开始")){
							checkImage.setBackgroundResource(R.drawable.check_gray);
						}else if(classItem.getLessonstatus()!=null&&classItem.getLessonstatus().equals("直播中")){
							checkImage.setBackgroundResource(R.drawable.check_green);
						}
						// The last row hides its vertical connector. With three lessons only rows
						// 0 and 1 show a connector, and with a single lesson no row does.
						if(i>=ja.length()-1){
							lineView.setVisibility(View.GONE);
						}
						if(classItem.getLessonName()!=null){
							keshiTxt.setText(classItem.getLessonName());
						}
						kcbLayout.addView(convertView);
					}
					
					
				} catch (JSONException e) {
					// A JSON error ends the loop, but rows added before the bad entry stay on
					// screen.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String response) {
				
			}
		}).getClassDetail(liveItem.getVideoid(),"1", "1000");
	}

	
	/**
	 * Asks whether the current user follows the course's teacher. Only the two exact retMsg values
	 * change the label and isAttened; any other message leaves them as they were.
	 */
	public void isAttened(){
		
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String retMsg=jsonObject.getString("retMsg");
					if (retMsg.equals("已关注")) {
						attendTxt.setText("取消关注");					
						isAttened=true;
					} else if(retMsg.equals("尚未关注")){
						attendTxt.setText("+关注");
						isAttened=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
			
			@Override
			public void onFailure(String response) {
				
			}
		}).isAttened(myApp.getUserid(), liveItem.getUserid());
		
	}
	
	/**
	 * On retCode 0 the flag and label flip from their current state rather than being set from
	 * iffocus. A non-zero code, a parse error or a failure leaves both unchanged.
	 */
	public void attendTeacher(final String iffocus ){
		
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					int retCode=jsonObject.getInt("retCode");
					if(retCode==0){
						if (isAttened) {

							attendTxt.setText("+关注");
							isAttened=false;
						} else{
							attendTxt.setText("取消关注");
							isAttened=true;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String response) {

			}
		}).attenedTeacher( myApp.getUserid(), liveItem.getUserid(), iffocus, "Android");
	}
	
	/**
	 * ifcol "1" removes the favourite and "0" adds it; the type is "video" and the last argument
	 * is sent empty.
	 */
	public void colAndCancel(final String ifcol){
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "colAndCancel:"+response);
				// The UI and liveItem are updated only when the server answers retCode 0; writing
				// iscol back lets the caller see the change.
				try {
					if (new JSONObject(response).getInt("retCode") != 0) return;
				} catch (JSONException e) {
					return;
				}
				if(ifcol.equals("1")){
					shouCangTxt.setText("收藏");
					isCol=false;
					Toast.makeText(ClassDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					liveItem.setIscol("0");
				}else{
					shouCangTxt.setText("取消收藏");
					isCol=true;
					Toast.makeText(ClassDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					liveItem.setIscol("1");
				}
			}
			
			@Override
			public void onFailure(String response) {
				
			}
		}).colAndCancel(myApp.getUserid(), liveItem.getVideoid(), ifcol, "video", "Android", "");
	}
	
	/**
	 * A progress dialog stays up for the request and is dismissed in both callbacks. On success
	 * the screen switches to the same enrolled state that ensureUI shows for isdg "1", and
	 * addUserGroup then joins the course group.
	 */
	public void addFreeClass(){
		showProgressDialog();
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "addFreeClass:"+response);
				// Only retCode 0 enrols; a refusal shows the server's reason.
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("retCode") != 0) {
						Toast.makeText(ClassDetailActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					Toast.makeText(ClassDetailActivity.this, "报名失败", Toast.LENGTH_SHORT).show();
					return;
				}
				shoucangLinear.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				baoMingTxt.setText("已 报 名");
				isDg=true;
				// Writing isdg back means the result returned on back marks the row as enrolled.
				liveItem.setIsdg("1");
				addUserGroup();
			}
			
			@Override
			public void onFailure(String response) {
				dismissProgressDialog();
			}
		}).addFreeClass(myApp.getUserid(), "0", liveItem.getVideoid(), "android");
	}
	
	/**
	 * The order is keyed by the video id with "type1" appended, so video id 42 gives "42type1". On
	 * success the returned retMsg, price, body and video name go to UnPayActivity.
	 */
	public void createOrder(final String price,final String body){
		showProgressDialog();
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "createOrder:"+response);
				dismissProgressDialog();
				// retMsg stays empty unless retCode is "suc", and then the payment screen does not
				// open.
				String retMsg="";
				try {
					JSONObject jsonObject=new JSONObject(response);
					if(jsonObject.has("retCode")){
						String retCode=jsonObject.getString("retCode");
						if(retCode.equals("suc")){
							retMsg=jsonObject.getString("retMsg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (retMsg.length() == 0) {
					Toast.makeText(ClassDetailActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent=new Intent(ClassDetailActivity.this, UnPayActivity.class);
				intent.putExtra("retMsg", retMsg);
				intent.putExtra("price", price);
				intent.putExtra("body", body);
				intent.putExtra("videoName", liveItem.getVideoname());
				startActivityForResult(intent, 0);
				// addUserGroup runs as soon as the payment screen is started, before that screen
				// returns any result.
				addUserGroup();
			}
			
			@Override
			public void onFailure(String response) {
				dismissProgressDialog();
				
			}
		}).createOrder(myApp.getUserid(), liveItem.getVideoid()+"type1");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed, and it returns liveItem and position so the caller can refresh
		// that row; the other keys, volume among them, go on.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent i=new Intent(ClassDetailActivity.this,MainActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("liveItem", liveItem);
			Log.i("iscol",liveItem.getIscol()+""+position);
			b.putInt("position", position);
			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Chains two requests. getToken's reply supplies a token from the first retObj element, and
	 * that token is then sent with the course's hxid and groupid. A missing or empty retObj throws
	 * JSONException, and the second request is not sent.
	 */
	public void addUserGroup(){
		new Api(ClassDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "getToken:"+response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					JSONArray ja=jsonObject.getJSONArray("retObj");
					JSONObject jo=ja.getJSONObject(0);
					final String token=jo.getString("token");
					new Api(ClassDetailActivity.this, new CallBack() {
						
						@Override
						public void onSuccess(String response) {
							MyLog.i(TAG, "addusergroup:"+response);
						}
						
						@Override
						public void onFailure(String response) {
							
						}
					}).addUserGroup(token, liveItem.getHxid(), liveItem.getGroupid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String response) {
				
			}
		}).getToken();
	}
	
	/**
	 * requestCode is not checked, so RESULT_OK from either child screen marks the course enrolled
	 * (isdg "1"). It then finishes with result code 101 instead of the RESULT_OK used by the back
	 * paths.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			Intent i=new Intent(ClassDetailActivity.this,MainActivity.class);
			Bundle b=new Bundle();
			liveItem.setIsdg("1");
			b.putSerializable("liveItem", liveItem);
			Log.i("iscol",liveItem.getIscol()+""+position);
			b.putInt("position", position);
			i.putExtras(b);
			setResult(101, i);
			finish();
		}
	}
}
