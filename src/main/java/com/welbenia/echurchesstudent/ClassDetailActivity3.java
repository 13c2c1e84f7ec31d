/*
 * Shows the detail screen for one live course passed in as a LiveItem: its intro, teacher, cover
 * image, a lesson list loaded from the server, and a button to follow the teacher. onCreate binds
 * the views, then ensureUI reads the launch extras and starts the lesson-list and follow-status
 * requests, then bindListener wires the clicks. The isAttened flag is shared by the status query,
 * the follow button and attendTeacher's reply, and the label changes only when the server answers.
 * Leaving through the back button or the back key hands the LiveItem and its list position back to
 * the caller with RESULT_OK. A RESULT_OK from the payment screen instead closes this screen with
 * result code 101.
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

public class ClassDetailActivity3 extends BaseActivity {
	private TextView introTxt;
	private TextView teacherName;
	private RelativeLayout teacherLayout;
	private Button back_button;
	private TextView teacherJob;
	private LinearLayout kcbLayout;
	private TextView attendTxt;
	private ImageView videoImg;
	private ImageView teacherImage;
	private ImageLoader imageLoader;
	/**
	 * Comes from the "liveItem" extra. The request methods and most click handlers use it without
	 * a null check, so the launching Intent has to supply it.
	 */
	private LiveItem liveItem;
	/**
	 * Taken from the extras and returned unchanged on exit, so the caller can match the result to
	 * its row. It stays 0 when the extra is absent.
	 */
	private int position;
	private ArrayList<ClassDetailItem> classItems;
	private LinearLayout shoucangLinear;
	private final String TAG = "ClassDetailActivity3";
	private LinearLayout baoming_layout;
	private LinearLayout paid_layout;
	/**
	 * Starts false and is set only by the isAttened reply or a successful attendTeacher call.
	 * Until the status reply arrives, a click treats the teacher as not followed.
	 */
	private boolean isAttened = false;
	private View lineView;
	/**
	 * Not used on this screen. It is only passed on to AlipayActivity.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_class_detail_activity3);

		// Views must be bound before ensureUI writes to them and before bindListener attaches to
		// them.
		findViews();

		ensureUI();

		bindListener();

	}

	private void findViews() {

		introTxt = (TextView) findViewById(R.id.intro_txt);// 介绍
		teacherName = (TextView) findViewById(R.id.teacher_name);
		teacherLayout = (RelativeLayout) findViewById(R.id.teacher_layout);
		back_button = (Button) findViewById(R.id.back_button);
		teacherJob = (TextView) findViewById(R.id.teacher_job);
		kcbLayout = (LinearLayout) findViewById(R.id.kcb_detail_layout);
		attendTxt = (TextView) findViewById(R.id.attend_btn);// 关注按钮
		videoImg = (ImageView) findViewById(R.id.video_img);// 视屏图片
		teacherImage = (ImageView) findViewById(R.id.teacher_img);// 老师头像
		shoucangLinear = (LinearLayout) findViewById(R.id.shoucang_layout);// 关注按钮父布局
		lineView = findViewById(R.id.line_view);// 报名费用布局分割线
		baoming_layout = (LinearLayout) findViewById(R.id.baoming_layout);// 报名费用布局
		paid_layout = (LinearLayout) findViewById(R.id.paid_layout);// 我要报名布局

	}

	private void ensureUI() {
		imageLoader = ImageLoader.getInstance();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			liveItem = (LiveItem) bundle.getSerializable("liveItem");
			orderId = bundle.getString("orderId");
			position = bundle.getInt("position");

		}
		if (liveItem != null) {
			if (liveItem.getVideoname() != null) {
				introTxt.setText(liveItem.getVintro());
			}

			if (liveItem.getUsername() != null) {
				teacherName.setText(liveItem.getUsername());
			}

			if (liveItem.getTsubject() != null) {
				teacherJob.setText(liveItem.getTsubject());
			}

			if (liveItem.getImgurl() != null&&!liveItem.getImgurl().equals("")) {
				imageLoader.displayImage(liveItem.getImgurl(), videoImg,
						ImageLoaderOption.getOption());
				MyLog.i("ImageUrl", liveItem.getImgurl());
			}else {
				String imageUrl="drawable://2130837897";
				imageLoader.displayImage(imageUrl, videoImg, ImageLoaderOption.getOption());
			}

			if (liveItem.getHeadpic() != null) {
				imageLoader.displayImage(liveItem.getHeadpic(), teacherImage,
						ImageLoaderOption.getOption());
			}

			// 报名，付费
			if (liveItem.getStatus().equals("0")) {
				// Only status "0" shows the sign-up fee layout. Any other value hides it.
				baoming_layout.setVisibility(View.VISIBLE);

			} else {
				// 隐藏报名费用布局
				baoming_layout.setVisibility(View.GONE);

			}
		}

		// The list must exist before getClassInfo runs, because its callback appends parsed
		// lessons to it.
		classItems = new ArrayList<ClassDetailItem>();

		getClassInfo();

		isAttened();
	}

	private void bindListener() {

		attendTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag decides which argument is sent: "1" while following, "0" otherwise. The
				// label and flag are not changed here; they flip only in attendTeacher's success
				// reply.
				if (isAttened) {
					attendTeacher("1");

				} else {
					attendTeacher("0");

				}
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result as the back-key path in onKeyDown. It carries the possibly updated
				// LiveItem and the original position, so the caller can refresh that row.
				Intent i = new Intent(ClassDetailActivity3.this,
						MainActivity.class);
				Bundle b = new Bundle();

				b.putSerializable("liveItem", liveItem);
				Log.i("iscol",liveItem.getIscol()+""+position);
				b.putInt("position", position);

				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		teacherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到老师简评页面
				Intent intent = new Intent(ClassDetailActivity3.this,
						TeacherDetailActivity.class);
				intent.putExtra("videoId", liveItem.getVideoid());
				intent.putExtra("teacherId", liveItem.getUserid());
				startActivity(intent);
			}
		});
		paid_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClassDetailActivity3.this,
						AlipayActivity.class);
				i.putExtra("price", liveItem.getZbprice());
				i.putExtra("subject", liveItem.getVideoname());
				i.putExtra("body", liveItem.getVintro());
				i.putExtra("orderId", orderId);
				// Request code 0. onActivityResult does not check the code, only whether the
				// result is RESULT_OK.
				startActivityForResult(i, 0);

			}
		});
	}

	/**
	 * Parses the "retObj" array. For each element it copies only the keys that are present into a
	 * ClassDetailItem, keeps it in classItems, and inflates a keshi_item row into kcbLayout, so
	 * rows appear in server order. A JSONException partway through stops the loop but keeps the
	 * rows already added. An empty array adds nothing.
	 */
	public void getClassInfo() {

		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String ret) {
				Log.i(TAG, ret);
				try {
					JSONObject jsonObject = new JSONObject(ret);
					JSONArray jsonArray = jsonObject.getJSONArray("retObj");
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassDetailItem item = new ClassDetailItem();
						JSONObject objectClassItem = jsonArray.getJSONObject(i);
						if (objectClassItem.has("lessonid")) {
							item.setLessonid(objectClassItem
									.getString("lessonid"));
						}
						if (objectClassItem.has("lessonName")) {
							item.setLessonName(objectClassItem
									.getString("lessonName"));
						}
						if (objectClassItem.has("videoid")) {
							item.setVideoid(objectClassItem.getString("videoid"));
						}
						if (objectClassItem.has("dburl")) {
							item.setDburl(objectClassItem.getString("dburl"));
						}
						if (objectClassItem.has("zburl")) {
							item.setZburl(objectClassItem.getString("zburl"));
						}
						if (objectClassItem.has("begintime")) {
							item.setBegintime(objectClassItem
									.getString("begintime"));
						}
						if (objectClassItem.has("endtime")) {
							item.setEndtime(objectClassItem
									.getString("endtime"));
						}
						if (objectClassItem.has("jktime")) {
							item.setJktime(objectClassItem.getString("jktime"));
						}
						if (objectClassItem.has("status")) {
							item.setStatus(objectClassItem.getString("status"));
						}
						if (objectClassItem.has("submittime")) {
							item.setSubmittime(objectClassItem
									.getString("submittime"));
						}
						if (objectClassItem.has("SerialNumber")) {
							item.setSerialNumber(objectClassItem
									.getString("SerialNumber"));
						}
						if (objectClassItem.has("lessonstatus")) {
							item.setLessonstatus(objectClassItem
									.getString("lessonstatus"));
						}
						classItems.add(item);

						// 添加view
						View view = ClassDetailActivity3.this
								.getLayoutInflater().inflate(
										R.layout.keshi_item, null);
						ImageView check = (ImageView) view
								.findViewById(R.id.check_image);
						View line = view.findViewById(R.id.vertail_line);
						TextView txt = (TextView) view
								.findViewById(R.id.keshi_txt);
						// Only the two known lesson states get a check image (gray and green). Any
						// other or missing status keeps the layout's default.
						if (item.getLessonstatus() != null
								&& item.getLessonstatus().equals("未开始")) {
							check.setBackgroundResource(R.drawable.check_gray);

						} else if (item.getLessonstatus() != null
								&& item.getLessonstatus().equals("直播中")) {
							check.setBackgroundResource(R.drawable.check_green);
						}

						// Hides the connector line on the last row only. With 3 lessons, i runs
						// 0..2 and only i=2 meets 2 >= 3-1.
						if (i >= jsonArray.length() - 1) {
							line.setVisibility(View.GONE);
						}

						if (item.getLessonName() != null) {
							txt.setText(item.getLessonName());
						}
						kcbLayout.addView(view);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String ret) {

			}
		});

		// Requests the lessons for this item's video id. The callback fills the list
		// asynchronously, after onCreate has returned.
		api.getClassDetail(liveItem.getVideoid(), "1", "1000");

	}

	// 判断是否关注老师
	public void isAttened() {

		// Reads "retMsg". The two known messages set both the label and the flag. Any other
		// message, a parse error or a failed request leaves both as they are.
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String ret) {
				MyLog.i(TAG, ret);
				try {

					String msg = new JSONObject(ret).getString("retMsg");
					if (msg.equals("已关注")) {
						attendTxt.setText("取消关注");
						isAttened = true;
					} else if (msg.equals("尚未关注")) {
						attendTxt.setText("+关注");
						isAttened = false;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String ret) {

			}
		});

		api.isAttened(myApp.getUserid(), liveItem.getUserid());
	}

	// 关注老师
	public void attendTeacher(String isattend) {
		// On retCode 0 the label and flag are flipped from the current flag value, not from the
		// argument. A non-zero code, a missing "retCode" or a failure changes nothing, so the
		// button keeps its old state.
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String ret) {
				MyLog.i(TAG, ret);

				try {
					int code = new JSONObject(ret).getInt("retCode");
					if (code == 0) {

						if (isAttened) {
							attendTxt.setText("+关注");
							isAttened = false;
						} else {
							attendTxt.setText("取消关注");
							isAttened = true;
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String ret) {

			}
		});
		api.attenedTeacher(myApp.getUserid(), liveItem.getUserid(), isattend,
				"Android");
	}

	// 报名
	public void addFreeClass() {
		// On success it hides the follow area and its divider, sets isdg to "1" on the LiveItem so
		// the caller sees it when this screen exits, and then joins the chat group. The response
		// body is only logged, not checked.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String ret) {
				dismissProgressDialog();

				MyLog.i(TAG, "addFreeClass:" + ret);
				shoucangLinear.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				liveItem.setIsdg("1");
			addUserGroup();
			}

			@Override
			public void onFailure(String ret) {

			}
		});

		api.addFreeClass(myApp.getUserid(), "0", liveItem.getVideoid(),
				"android");

	}

	// 付费
	public void createOrder(final String price) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String ret) {
				MyLog.i(TAG, "createOrder:" + ret);
				dismissProgressDialog();
				// Stays empty unless "retCode" is "suc". UnPayActivity is opened either way, even
				// if the reply could not be parsed.
				String retMsg = "";
				try {
					JSONObject jsonObject = new JSONObject(ret);
					if (jsonObject.has("retCode")) {
						String code = jsonObject.getString("retCode");
						if (code.equals("suc")) {
							retMsg = jsonObject.getString("retMsg");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 跳转到待支付页面
				Intent intent = new Intent(ClassDetailActivity3.this,
						UnPayActivity.class);
				intent.putExtra("retMsg", retMsg);
				intent.putExtra("price", price);
				intent.putExtra("videoName", liveItem.getVideoname());

				startActivity(intent);
				addUserGroup();
			}

			@Override
			public void onFailure(String ret) {
				dismissProgressDialog();

			}
		});

		// The order key is the video id with "type1" appended. For example, video id "42" gives
		// "42type1".
		api.createOrder(myApp.getUserid(), liveItem.getVideoid() + "type1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
			// Builds the same result as back_button and then finishes. Because the key is
			// consumed, the default back handling that would cancel the result never runs.
			Intent i = new Intent(ClassDetailActivity3.this, MainActivity.class);
			Bundle b = new Bundle();

			b.putSerializable("liveItem", liveItem);

			Log.i("iscol", liveItem.getIscol() + "" + position);
			b.putInt("position", position);

			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();

		}
		// Only back is consumed; the other keys, volume among them, go on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	//报名后加入环信群组
	public void addUserGroup() {
		// Two chained requests. First it fetches a token, takes it from the first element of
		// "retObj", and then adds the user to the group named by the item's hxid and groupid. An
		// empty or malformed reply throws a JSONException, so the second request is never sent.
		Api api = new Api(ClassDetailActivity3.this, new CallBack() {
			
			@Override
			public void onSuccess(String ret) {
				MyLog.i(TAG, "getToken:"+ret);
				try {
					JSONObject json = new JSONObject(ret);
					JSONArray retObj = json.getJSONArray("retObj");
					JSONObject obj=retObj.getJSONObject(0);
					final String token = obj.getString("token");
					new Api(ClassDetailActivity3.this, new CallBack() {
						
						@Override
						public void onSuccess(String ret) {
							MyLog.i(TAG,"addusergroup:"+ret);					
							
						}
						
						@Override
						public void onFailure(String ret) {
							
						}
					}).addUserGroup(token, liveItem.getHxid(), liveItem.getGroupid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String ret) {
				
			}
		});
		
		api.getToken();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AlipayActivity is the only screen started for a result here, so RESULT_OK means the
		// payment screen reported success. This screen then closes with 101 instead of returning
		// the LiveItem.
		if(resultCode==RESULT_OK){
			setResult(101);
			
			finish();
		}
	}
}
