/*
 * Shows one class's detail screen. It reads a serialized TeacherClasses and a list position from
 * the launching intent, fills the intro, cover image and button states from the item's ifcol and
 * ifdg values, then loads the lesson list and inflates one keshi_item row per lesson. Tapping
 * baoMingTxt branches on zbprice: a price of "0" goes through addFreeClass and then addUserGroup,
 * and any other price creates an order and opens UnPayActivity for a result. shouCangTxt toggles
 * ifcol on the server and updates classItem only on retCode 0. Leaving by the back button or the
 * Back key returns classItem and position as RESULT_OK data, while a completed payment finishes
 * with result 101 instead.
 */
package com.welbenia.echurchesstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.ClassDetailItem;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailActivity2 extends BaseActivity{
	
	private ImageView videoImg;
	private TextView introTxt,baoMingTxt,shouCangTxt;
	private LinearLayout kcbLayout,shoucangLinear;
	private Button back_button;
	private ImageLoader imageLoader;
	/**
	 * Received from the intent and changed in place by the toggle and free-enrol callbacks; the
	 * same object is handed back to the caller on exit.
	 */
	private TeacherClasses classItem;
	private ArrayList<ClassDetailItem> classItems;
	private View lineView;
	private final String TAG="ClassDetailActivity";
	
	/**
	 * Mirrors of classItem's ifdg and ifcol: any non-null value other than "0" counts as true, and
	 * a null value keeps the false default.
	 */
	private boolean isDg=false,isCol=false;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail2);
		// findViews must run first because ensureUI and bindListener use the view fields it
		// assigns.
		findViews();
		ensureUI();
		bindListener();
		
	}
	
	private void findViews(){
		introTxt=(TextView) findViewById(R.id.intro_txt);
		 back_button=(Button) findViewById(R.id.back_button);
		 kcbLayout=(LinearLayout) findViewById(R.id.kcb_detail_layout);
		 videoImg=(ImageView) findViewById(R.id.video_img);
		 baoMingTxt=(TextView) findViewById(R.id.baoming_txt);
		 shouCangTxt=(TextView) findViewById(R.id.shoucang_txt);
		 shoucangLinear=(LinearLayout) findViewById(R.id.shoucang_layout);
		 lineView=findViewById(R.id.line_view);
	}
	
	private void ensureUI(){
		 imageLoader=ImageLoader.getInstance();
		 // Without extras, classItem stays null and position stays 0.
		 Bundle b=getIntent().getExtras();
		 if(b!=null){
			 classItem=(TeacherClasses) b.getSerializable("classItem");
			 position=b.getInt("position");
		 }
		 
		 if(classItem!=null){
			 if(classItem.getIntro()!=null)
				 introTxt.setText(classItem.getIntro());
			 if(classItem.getImageurl()!=null&&!classItem.getImageurl().equals("")){
				 imageLoader.displayImage(classItem.getImageurl(), videoImg,ImageLoaderOption.getOption());
			 }
		 }
		 	
		 classItems=new ArrayList<ClassDetailItem>();
		
		 if(classItem.getIfcol()!=null){
			 if(classItem.getIfcol().equals("0")){
				 isCol=false;
			 }else{
				 isCol=true;
			 }
		 }
		 if(classItem.getIfdg()!=null){
			 if(classItem.getIfdg().equals("0")){
				 isDg=false;
			 }else{
				 isDg=true;
			 }
		 }

		 // ifdg takes precedence over ifcol: once it is set, the collect row and its divider are
		 // hidden and baoMingTxt gets the label that its click handler later checks in order to
		 // ignore taps.
		 if(isDg){
			 shoucangLinear.setVisibility(View.GONE);
			 lineView.setVisibility(View.GONE);
			 baoMingTxt.setText("已 报 名");
		 }else{
			 if(isCol){
				 shouCangTxt.setText("已收藏");
			 }
		 }
		 
		 // Runs last, after the flags and views are set; its rows are appended to kcbLayout when
		 // the response arrives.
		 getClassInfo();
		 
	}

	private void bindListener(){
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClassDetailActivity2.this,TeacherDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("classItem", classItem);
				b.putInt("position", position);
				i.putExtras(b);
				// The caller gets back the possibly updated classItem (ifcol/ifdg) and its list
				// position, so it can refresh that row.
				ClassDetailActivity2.this.setResult(RESULT_OK, i);
				ClassDetailActivity2.this.finish();
			}
		});
	
		baoMingTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's own text serves as the state check, so once it carries the label
				// set at enrolment, a tap does nothing.
				if(!baoMingTxt.getText().toString().trim().equals("已 报 名")){
					// Only a zbprice of exactly "0" is free; a null or any other value goes to
					// createOrder with that price, so "0.00", for example, still creates an order.
					if(classItem.getZbprice()!=null&&classItem.getZbprice().equals("0")){
						addFreeClass();
					}else{
						createOrder(classItem.getZbprice(),classItem.getIntro());
					}
					
				}else{
					return;
				}
				
			}
		});
		shouCangTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sent value is the current state, not the target: "1" while collected asks to
				// cancel and "0" asks to collect, and the callback branches on this same value.
				if(isCol) colAndCancel("1");
				else colAndCancel("0");
				}
			
		});
	
	}

	public void getClassInfo(){
		
		// Sends the class's videoid with fixed "1" and "1000" arguments; a failure adds no rows.
		new Api(ClassDetailActivity2.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				JSONObject object;
				try {
					object = new JSONObject(response);
					JSONArray array = object.getJSONArray("retObj");
					
					// Each array element becomes both a ClassDetailItem and an inflated row, in
					// server order; a missing key leaves that item field null.
					for (int i= 0; i < array.length(); i++) {
						ClassDetailItem item = new ClassDetailItem();
						JSONObject object2 = array.getJSONObject(i);
						if (object2.has("lessonid")) {
							item.setLessonid(object2.getString("lessonid"));
						}
						if (object2.has("lessonName")) {
							item.setLessonName(object2.getString("lessonName"));
						}
						if (object2.has("videoid")) {
							item.setVideoid(object2.getString("videoid"));
						}
						if (object2.has("dburl")) {
							item.setDburl(object2.getString("dburl"));
						}
						if (object2.has("zburl")) {
							item.setZburl(object2.getString("zburl"));
						}
						if (object2.has("begintime")) {
							item.setBegintime(object2.getString("begintime"));
						}
						if (object2.has("endtime")) {
							item.setEndtime(object2.getString("endtime"));
						}
						if (object2.has("jktime")) {
							item.setJktime(object2.getString("jktime"));
						}
						if (object2.has("status")) {
							item.setStatus(object2.getString("status"));
						}
						if (object2.has("submittime")) {
							item.setSubmittime(object2.getString("submittime"));
						}
						if (object2.has("SerialNumber")) {
							item.setSerialNumber(object2.getString("SerialNumber"));
						}
						if(object2.has("lessonstatus")){
							item.setLessonstatus(object2.getString("lessonstatus"));
						}

						classItems.add(item);

						View convView = getLayoutInflater().inflate(R.layout.keshi_item, null);
						ImageView checkImage = (ImageView) convView.findViewById(R.id.check_image);
						// This local lineView is the row's connector, separate from the activity's
						// lineView field.
						View lineView = convView.findViewById(R.id.vertail_line);
						TextView keshiTxt = (TextView) convView.findViewById(R.id.keshi_txt);

						// Status "未开始" gets the gray check, any other non-null status gets the
						// green one, and a null status leaves the image without a background.
						if(item.getLessonstatus()!=null&&item.getLessonstatus().equals("未开始")){
							checkImage.setBackgroundResource(R.drawable.check_gray);
						}else if(item.getLessonstatus()!=null){
							checkImage.setBackgroundResource(R.drawable.check_green);
						}
						// Only the last row hides its connector: with 3 lessons, i=2 meets 2 >=
						// 3-1.
						if(i>=array.length()-1){
							lineView.setVisibility(View.GONE);
						}
						if(item.getLessonName()!=null)
							keshiTxt.setText(item.getLessonName());
						kcbLayout.addView(convView);

					}
					
				} catch (JSONException e) {
					// A malformed element stops the loop there, and rows already added stay in
					// kcbLayout.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String message) {

			}
		}).getClassDetail(classItem.getVideoid(), "1","1000");
		
	}

	public void colAndCancel(final String ifcol){
		
		new Api(ClassDetailActivity2.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "colAndCancel:"+response);
				try {
					// A non-zero retCode or an unparseable body returns without touching the text,
					// isCol or classItem, so the next tap sends the same value again.
					if (new JSONObject(response).getInt("retCode") != 0) return;
				} catch (JSONException e) {
					return;
				}
				// Because this branches on the sent ifcol, a "1" that succeeded means the cancel
				// went through and the state flips to "0", and the reverse for "0".
				if(ifcol.equals("1")){
					shouCangTxt.setText("收藏");
					isCol=false;
					Toast.makeText(ClassDetailActivity2.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					classItem.setIfcol("0");
				}else{
					shouCangTxt.setText("已收藏");
					isCol=true;
					Toast.makeText(ClassDetailActivity2.this, "收藏成功", Toast.LENGTH_SHORT).show();
					classItem.setIfcol("1");
				}
				
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).colAndCancel(myApp.getUserid(), classItem.getVideoid(), ifcol, "video", "Android", "");
		
	}
	public void addFreeClass(){
		showProgressDialog();
		new Api(ClassDetailActivity2.this,new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "addFreeClass:"+response);
				// Only retCode 0 enrols; a refusal shows the server's reason.
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("retCode") != 0) {
						Toast.makeText(ClassDetailActivity2.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					Toast.makeText(ClassDetailActivity2.this, "报名失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Repeats the ifdg branch of ensureUI so the screen matches a reopened one, then
				// records ifdg "1" on classItem for the caller.
				shoucangLinear.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				baoMingTxt.setText("已 报 名");
				isDg=true;
				classItem.setIfdg("1");
				// Group joining follows a successful free enrol here; paid classes reach
				// addUserGroup through onActivityResult.
				addUserGroup();
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).addFreeClass(myApp.getUserid(), "0", classItem.getVideoid(), "android");
	}
	public void createOrder(final String price,final String body){
		showProgressDialog();
		// The order key is videoid with "type1" appended, so videoid "42" is sent as "42type1".
		new Api(ClassDetailActivity2.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "createOrder:"+response);
				dismissProgressDialog();
				// retMsg stays empty unless retCode is "suc", and then UnPayActivity is not started.
				String retMsg="";
				try {
					JSONObject object=new JSONObject(response);
					// retCode is compared here as the string "suc", unlike the integer 0 checked
					// after the other calls.
					if(object.has("retCode")&&object.getString("retCode").equals("suc")){
						
						retMsg=object.getString("retMsg");
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (retMsg.length() == 0) {
					Toast.makeText(ClassDetailActivity2.this, "下单失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent=new Intent(ClassDetailActivity2.this,UnPayActivity.class);
				intent.putExtra("retMsg", retMsg);
				intent.putExtra("price", price);
				intent.putExtra("body", body);
				intent.putExtra("videoName", classItem.getVideoname());
				// Request code 0 is what onActivityResult checks before joining the group.
				ClassDetailActivity2.this.startActivityForResult(intent, 0);
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).createOrder(myApp.getUserid(), classItem.getVideoid() + "type1");
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Builds the same result as the back button listener, so the caller can refresh the
			// row whichever way the user leaves.
			Intent i = new Intent(ClassDetailActivity2.this,TeacherDetailActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("classItem", classItem);
			b.putInt("position", position);
			MyLog.i("classItem1", classItem.getIfcol()+position+"");
			i.putExtras(b);
			ClassDetailActivity2.this.setResult(RESULT_OK, i);
			ClassDetailActivity2.this.finish();
		}
		// Only Back is consumed; it returns the same result as the back button. The other keys,
		// volume among them, go on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * 加群
	 */
	public void addUserGroup(){
		
		// Chains two requests: getToken first, then addUserGroup with that token and the class's
		// hxid and groupid; the second runs only if the first response parses.
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, "getToken:"+response);
				try {
					JSONObject object=new JSONObject(response);
					JSONArray array=object.getJSONArray("retObj");
					// Only the first retObj element's token is read; an empty array throws
					// JSONException, which is caught, and the group call is skipped.
					final String token=array.getJSONObject(0).getString("token");
					
					new Api(ClassDetailActivity2.this, new CallBack() {
						@Override
						public void onSuccess(String response) {
							MyLog.i(TAG, "addusergroup:"+response);
						}
						@Override
						public void onFailure(String message) {
							
						}
					}).addUserGroup(token, classItem.getHxid(), classItem.getGroupid());
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).getToken();
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts; any other result leaves this screen open and unchanged.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==0){
				addUserGroup();
			}
			// Result 101 with no data replaces any earlier result, so after payment the caller
			// does not get classItem back and ifdg is not set on it here.
			setResult(101);
			finish();
		}
	}
	
}
