/*
 * Shows one course's details, starting from a MyClassItem or TeacherClasses passed in the intent
 * extras and then filling in the rest from server replies. onCreate looks up views, fills the
 * header from the extras, and fires the detail, judgement and lesson requests. The detail reply
 * sets teacherId, and only then does it start the related-courses and follow-status requests,
 * which both send that id. Four tab titles switch between four layouts through a shared trio of
 * "current" fields. Tapping a related course that is already ordered refills this same screen and
 * reloads its lists instead of opening a new one.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.adapter.JudgeAdapter;
import com.welbenia.echurchesstudent.adapter.LessonAdapter;
import com.welbenia.echurchesstudent.adapter.MainTeacherAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.JudgeItem;
import com.welbenia.echurchesstudent.bean.LessonItem;
import com.welbenia.echurchesstudent.bean.MyClassDetailItem;
import com.welbenia.echurchesstudent.bean.MyClassItem;
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyListView;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程详情页面
 *
 */
public class MyClassDetailActivity extends BaseActivity {
	private final String TAG = "MyClassDetailActivity";
	/**
	 * Request code for the judgement screen; onActivityResult matches it to reload the judgement
	 * list after a RESULT_OK return.
	 */
	private final int JUDGE = 1001;// 评价
	private Button back_button;
	private TextView introduceTxt;// 介绍
	/* 课程详情标题四个按钮 */
	private TextView classInfoTxt, mainTeacherTxt, judgementTxt, classListTxt;
	/* 课程详情内容文本框 */
	private TextView classIntro, classCharacter, classTarget;
	private TextView attendTxt;// 关注
	private LinearLayout judgementLayout;// 进入我的评价页面
	/* 点击标题修改标题状态 */
	private TextView currentTxt;// 当前活动的标题
	private View view1, view2, view3, view4;// 四个View;
	private View currentView;// 当前活动的View
	/* 课程介绍页面四个标题下的布局 */
	private LinearLayout layout1, layout2, layout3, layout4;
	private LinearLayout currentLayout;// 当前活动布局
	// 我的课程详情页面四个标题下的控件
	private ScrollView scrollView;

	private ImageView classImage;// 课程主图
	private TextView className;// 课程名
	private TextView classNumber;// 课程节数
	private TextView scoreTxt;// 分数
	private TextView dgCou;// 订购人数
	private TextView priceTxt;// 价格
	private MyRatingBar ratingBar;// 星级
	/* 主讲老师标题下的三个控件 */
	private ImageView teacherImage;// 头像
	private TextView teacherName;// 老师名
	private TextView teacherJob;// 老师头衔
	/* 相关课程标题下的listview */
	private MyListView tcListView;
	private MainTeacherAdapter adapter;
	private ArrayList<TeacherClasses> tcList;
	/**
	 * videoId is taken from the extras and sent with most requests; teacherId stays null until
	 * getMyClassDetail succeeds, so requests that use it must run after that reply.
	 */
	private String teacherId, videoId;
	/* 评价标题下的listview */
	private MyListView judgeListView;
	private JudgeAdapter judgeAdapter;
	private ArrayList<JudgeItem> judgeList;
	/* 课程单集列表 */
	private MyListView lessonListView;
	private LessonAdapter lessonAdapter;
	private ArrayList<LessonItem> lessonList;

	private ImageLoader imageLoader;

	/**
	 * classItem and myClassItem come from the extras; item is created once in ensureUI and filled
	 * by the detail reply.
	 */
	private TeacherClasses classItem;
	private MyClassItem myClassItem;
	private MyClassDetailItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class_detail);

		// Views must be looked up before ensureUI fills them and before bindListener attaches
		// handlers.
		findViews();
		ensureUI();
		bindListener();
	}

	private void findViews() {
		introduceTxt = (TextView) findViewById(R.id.introduce_txt);// 介绍
		classImage = (ImageView) findViewById(R.id.class_image);// 课程主图
		/* 点击标题的按钮 */
		scrollView = (ScrollView) findViewById(R.id.scroll_view);// 课程详情的ScrollView
		classInfoTxt = (TextView) findViewById(R.id.class_info_txt);
		mainTeacherTxt = (TextView) findViewById(R.id.main_teacher_txt);
		judgementTxt = (TextView) findViewById(R.id.judgement_txt);
		classListTxt = (TextView) findViewById(R.id.class_list_txt);

		attendTxt = (TextView) findViewById(R.id.attend_txt);
		dgCou = (TextView) findViewById(R.id.dgcou);
		scoreTxt = (TextView) findViewById(R.id.score_txt);

		classIntro = (TextView) findViewById(R.id.class_intro);
		classCharacter = (TextView) findViewById(R.id.class_character);
		classTarget = (TextView) findViewById(R.id.class_target);
		/* 点击标题下面的view */
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);

		judgementLayout = (LinearLayout) findViewById(R.id.judgement_layout);
		className = (TextView) findViewById(R.id.class_name);
		classNumber = (TextView) findViewById(R.id.class_number);

		priceTxt = (TextView) findViewById(R.id.price_txt);

		layout1 = (LinearLayout) findViewById(R.id.jxnr_detail_layout);
		layout2 = (LinearLayout) findViewById(R.id.main_teacher_detail_layout);
		layout3 = (LinearLayout) findViewById(R.id.judge_list_layout);
		layout4 = (LinearLayout) findViewById(R.id.lesson_list_layout);

		back_button = (Button) findViewById(R.id.back_button);

		teacherName = (TextView) findViewById(R.id.teacher_name);
		teacherJob = (TextView) findViewById(R.id.teacher_job);
		teacherImage = (ImageView) findViewById(R.id.teacher_img);
		ratingBar = (MyRatingBar) findViewById(R.id.rating_bar);
		tcListView = (MyListView) findViewById(R.id.tc_list);
		judgeListView = (MyListView) findViewById(R.id.judge_list);
		lessonListView = (MyListView) findViewById(R.id.lesson_list);
	}

	/**
	 * Sets the class info tab as active, then reads both extras in turn; when both are present,
	 * classItem is applied second, so its name, score, price and videoId overwrite those from
	 * myClassItem.
	 */
	private void ensureUI() {
		/* 课程信息页面四个标题活动初始状态 */
		currentTxt = classInfoTxt;
		currentView = view1;
		currentLayout = layout1;
		imageLoader = ImageLoader.getInstance();
		item = new MyClassDetailItem();
		tcList = new ArrayList<TeacherClasses>();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			myClassItem = (MyClassItem) bundle.getSerializable("myClassItem");
		if (myClassItem != null) {
			if (myClassItem.getVideoname() != null)
				className.setText(myClassItem.getVideoname());
			if (myClassItem.getLesscou() != null)
				classNumber.setText("共" + myClassItem.getLesscou() + "节课");
			if (myClassItem.getScoreavg() != null) {
				try {
					// The score is truncated, not rounded: "4.7" parses to 4.7f and casts to 4, so
					// both the text and the rating show 4. A non-numeric score is caught and
					// leaves both views as laid out.
					int score = (int) Float.parseFloat(myClassItem.getScoreavg());
					scoreTxt.setText(score + "");
					ratingBar.setRating(score);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (myClassItem.getZbprice() != null) {
				// Only the exact string "0" counts as free and turns green; any other value, for
				// example "99", shows as "￥99" in the layout's default colour.
				if (myClassItem.getZbprice().equals("0")) {
					priceTxt.setText("免费");
					priceTxt.setTextColor(getResources().getColor(R.color.green_81));
				} else
					priceTxt.setText("￥" + myClassItem.getZbprice());
			}
			// videoId stays null here when neither extra is present.
			videoId = myClassItem.getVideoid();
		}
		
		if (bundle != null)
			classItem = (TeacherClasses) bundle.getSerializable("classItem");
		if (classItem != null) {
			if (classItem.getVideoname() != null)
				className.setText(classItem.getVideoname());
			if (classItem.getLescou() != null)
				classNumber.setText("共" + classItem.getLescou() + "节课");
			if (classItem.getVideoscore() != null) {
				try {
					int score = (int) Float.parseFloat(classItem.getVideoscore());
					scoreTxt.setText(score + "");
					ratingBar.setRating(score);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (classItem.getZbprice() != null)
				priceTxt.setText("￥" + classItem.getZbprice());
			videoId = classItem.getVideoid();
		}
		// The three adapters wrap the list instances that the callbacks later clear and refill in
		// place, so notifyDataSetChanged on the same instance is enough; assigning a new list to
		// these fields would leave the adapters showing the old one.
		adapter = new MainTeacherAdapter(MyClassDetailActivity.this, tcList);
		tcListView.setAdapter(adapter);

		judgeList = new ArrayList<JudgeItem>();
		judgeAdapter = new JudgeAdapter(MyClassDetailActivity.this, judgeList);
		judgeListView.setAdapter(judgeAdapter);

		lessonList = new ArrayList<LessonItem>();
		lessonAdapter = new LessonAdapter(MyClassDetailActivity.this,
				lessonList);
		lessonListView.setAdapter(lessonAdapter);

		// The three requests are started back to back with the videoId chosen above; related
		// courses and follow status are not requested here because they need teacherId from the
		// detail reply.
		getMyClassDetail();
		getJudgeList();
		getLessonList();
	}

	/* 为按钮添加监听事件 */
	private void bindListener() {
		/* 课程详情标题监听事件 */
		classInfoTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reference comparison against the active title, so tapping the tab that is
				// already active does nothing.
				if (classInfoTxt != currentTxt) {
					// The scroll offset is saved before the layouts are swapped and restored
					// after, so the page stays near the same position when the visible section
					// changes height.
					int y = scrollView.getScrollY();
					currentLayout.setVisibility(View.GONE);
					currentLayout = layout1;
					currentLayout.setVisibility(View.VISIBLE);
					classInfoTxt.setTextColor(getResources().getColor(
							R.color.blue_2d));
					view1.setVisibility(View.VISIBLE);
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt = classInfoTxt;
					currentView = view1;
					scrollView.smoothScrollTo(0, y);
				}
			}
		});
		mainTeacherTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainTeacherTxt != currentTxt) {
					int y = scrollView.getScrollY();
					currentLayout.setVisibility(View.GONE);
					currentLayout = layout2;
					currentLayout.setVisibility(View.VISIBLE);

					mainTeacherTxt.setTextColor(getResources().getColor(
							R.color.blue_2d));
					view2.setVisibility(View.VISIBLE);
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt = mainTeacherTxt;
					currentView = view2;
					scrollView.smoothScrollTo(0, y);

				}
			}
		});
		judgementTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler recolours the titles before swapping layouts, the reverse of the
				// first two handlers; the end state is the same, since the three current fields
				// are only read before they are reassigned.
				if (judgementTxt != currentTxt) {
					int y = scrollView.getScrollY();
					judgementTxt.setTextColor(getResources().getColor(
							R.color.blue_2d));
					view3.setVisibility(View.VISIBLE);
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt = judgementTxt;
					currentView = view3;
					currentLayout.setVisibility(View.GONE);
					currentLayout = layout3;
					currentLayout.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, y);
				}
			}
		});
		classListTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (classListTxt != currentTxt) {
					int y = scrollView.getScrollY();
					classListTxt.setTextColor(getResources().getColor(
							R.color.blue_2d));
					view4.setVisibility(View.VISIBLE);
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt = classListTxt;
					currentView = view4;
					currentLayout.setVisibility(View.GONE);
					currentLayout = layout4;
					currentLayout.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, y);
				}
			}
		});
		/* 进入课程评价页面 */
		judgementLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The judgement screen receives the current videoId; its result comes back through
				// onActivityResult under JUDGE.
				Intent intent = new Intent(MyClassDetailActivity.this,
						JudgementActivity.class);
				intent.putExtra("videoId", videoId);
				startActivityForResult(intent, JUDGE);
			}
		});
		/* 返回按钮监听事件 */
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyClassDetailActivity.this.finish();
			}
		});
		tcListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An ifdg of "0" opens the course in ClassDetailActivity2; any other value refills
				// this screen with the tapped course.
				if (tcList.get(position).getIfdg().equals("0")) {
					Intent mainIntent = new Intent(MyClassDetailActivity.this,
							ClassDetailActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("classItem", tcList.get(position));
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);
				} else {
					// Tapping the course already on screen is ignored, because its videoId matches
					// the current one.
					if (!videoId.equals(tcList.get(position).getVideoid())) {
						TeacherClasses item = tcList.get(position);
						if (item.getImageurl() != null)
							imageLoader.displayImage(item.getImageurl(),
									classImage, ImageLoaderOption.getOption());
						if (item.getVideoname() != null)
							className.setText(item.getVideoname());
						if (item.getLescou() != null)
							classNumber.setText("共" + item.getLescou() + "节课");
						if (item.getVideoscore() != null) {
							try {
								int score = (int) Float.parseFloat(item.getVideoscore());
								scoreTxt.setText(score + "");
								ratingBar.setRating(score);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						if (item.getDgcou() != null)
							dgCou.setText(item.getDgcou());
						if (item.getZbprice() != null) {
							// For example, "0" shows "免费" in green_81, and "120" shows "￥120" in
							// red_e6; both text and colour test the same exact "0" string.
							priceTxt.setText(item.getZbprice().equals("0") ? "免费" : "￥" + item.getZbprice());
							priceTxt.setTextColor(getResources().getColor(item.getZbprice().equals("0") ? R.color.green_81 : R.color.red_e6));
						}
						if (item.getIntro() != null)
							classIntro.setText(item.getIntro());
						if (item.getCharacter() != null)
							classCharacter.setText(item.getCharacter());
						if (item.getTarget() != null)
							classTarget.setText(item.getTarget());
						// videoId is replaced only when the item has one, so the three refreshes
						// below may reuse the previous id. teacherId is not changed here.
						if (item.getVideoid() != null)
							videoId = item.getVideoid();
						// Related courses, judgements and lessons are reloaded for the new course;
						// the detail request and the follow check are not repeated, so the teacher
						// section keeps its earlier values.
						getRelativeVideos(videoId);
						getJudgeList();
						getLessonList();
					}
				}
			}
		});
		/* 关注按钮监听时间 */
		attendTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current flag picks the value sent: true sends "1" and false sends "0". The
				// flag itself changes only when attendTeacher gets a successful reply.
				if (isAttened)
					attendTeacher("1");
				else
					attendTeacher("0");
			}
		});
		lessonListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Lesson status is matched against three exact strings; only "直播中" opens
				// BroadcastActivity with the tapped lesson, the other two show a toast, and any
				// other value does nothing.
				if (lessonList.get(position).getLessonstatus().equals("未开始"))
					Toast.makeText(MyClassDetailActivity.this, "直播未开始",
							Toast.LENGTH_SHORT).show();
				else if (lessonList.get(position).getLessonstatus()
						.equals("已结束"))
					Toast.makeText(MyClassDetailActivity.this, "直播已结束",
							Toast.LENGTH_SHORT).show();
				else if (lessonList.get(position).getLessonstatus()
						.equals("直播中")) {
					Intent intent = new Intent(MyClassDetailActivity.this,
							BroadcastActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("lesson", lessonList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Mirrors the label on attendTxt; it starts false until isAttened() gets a reply, so a tap
	 * before then sends "0".
	 */
	private boolean isAttened = false;

	/* 获取课程主讲老师的详细信息 */
	public void getMyClassDetail() {
		// Every request shows the progress dialog and dismisses it on success or failure. Several
		// requests run at once from ensureUI.
		showProgressDialog();
		// Each Api is built with this activity and a one-off callback; the chained call at the end
		// sends the request with the current user id and videoId.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getMyClassDetail:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only the first element of retObj is used; an empty array or a missing key
					// throws JSONException, which is caught, leaving the screen as filled from the
					// extras and teacherId still null.
					JSONArray jsonArray = jsonObject.getJSONArray("retObj");
					jsonObject = jsonArray.getJSONObject(0);
					// Each field is copied only when its key is present, so an absent key leaves
					// that field on item at its previous value.
					if (jsonObject.has("videoid"))
						item.setVideoid(jsonObject.getString("videoid"));
					if (jsonObject.has("tuserid"))
						item.setTuserid(jsonObject.getString("tuserid"));
					if (jsonObject.has("videoname"))
						item.setVideoname(jsonObject.getString("videoname"));
					if (jsonObject.has("zbprice"))
						item.setZbprice(jsonObject.getString("zbprice"));
					if (jsonObject.has("intro"))
						item.setIntro(jsonObject.getString("intro"));
					if (jsonObject.has("target"))
						item.setTarget(jsonObject.getString("target"));
					if (jsonObject.has("intro1"))
						item.setIntro1(jsonObject.getString("intro1"));
					if (jsonObject.has("subjectname"))
						item.setSubjectname(jsonObject.getString("subjectname"));
					if (jsonObject.has("vbegintime"))
						item.setVbegintime(jsonObject.getString("vbegintime"));
					if (jsonObject.has("vstatus"))
						item.setVstatus(jsonObject.getString("vstatus"));
					if (jsonObject.has("lescou"))
						item.setLescou(jsonObject.getString("lescou"));
					if (jsonObject.has("score"))
						item.setScore(jsonObject.getString("score"));
					if (jsonObject.has("dgcou"))
						item.setDgcou(jsonObject.getString("dgcou"));
					if (jsonObject.has("imgurl"))
						item.setImgurl(jsonObject.getString("imgurl"));
					if (jsonObject.has("colnum"))
						item.setColnum(jsonObject.getString("colnum"));
					if (jsonObject.has("iffocus"))
						item.setIffocus(jsonObject.getString("iffocus"));
					if (jsonObject.has("ifcol"))
						item.setIfcol(jsonObject.getString("ifcol"));
					if (jsonObject.has("ifdg"))
						item.setIfdg(jsonObject.getString("ifdg"));
					if (jsonObject.has("overdue"))
						item.setOverdue(jsonObject.getString("overdue"));
					if (jsonObject.has("teaintro"))
						item.setTeaintro(jsonObject.getString("teaintro"));
					if (jsonObject.has("headpic"))
						item.setHeadpic(jsonObject.getString("headpic"));
					if (jsonObject.has("gname"))
						item.setGname(jsonObject.getString("gname"));
					if (jsonObject.has("username"))
						item.setUsername(jsonObject.getString("username"));
					if (jsonObject.has("target1"))
						item.setTarget1(jsonObject.getString("target1"));
					if (jsonObject.has("character"))
						item.setCharacter(jsonObject.getString("character"));
					if (jsonObject.has("subjectname"))
						item.setSubjectname(jsonObject.getString("subjectname"));
					if (jsonObject.has("advantage"))
						item.setAdvantage(jsonObject.getString("advantage"));

					// The teacher section and the course texts are filled only from non-null
					// values, so anything missing from the reply keeps the text set from the
					// extras or the layout.
					if (item.getUsername() != null)
						teacherName.setText(item.getUsername());
					if (item.getTeaintro() != null)
						introduceTxt.setText(item.getTeaintro());
					if (item.getSubjectname() != null)
						teacherJob.setText(item.getSubjectname());
					if (item.getImgurl() != null)
						imageLoader.displayImage(item.getImgurl(), classImage,
								ImageLoaderOption.getOption());
					if (item.getDgcou() != null)
						dgCou.setText(item.getDgcou());
					if (item.getIntro() != null)
						classIntro.setText(item.getIntro());
					if (item.getCharacter() != null)
						classCharacter.setText(item.getCharacter());
					if (item.getTarget() != null)
						classTarget.setText(item.getTarget());
					if (item.getHeadpic() != null)
						imageLoader.displayImage(item.getHeadpic(),
								teacherImage, ImageLoaderOption.getOption());
					// teacherId must be set before the two calls below, because both send it to
					// the server.
					teacherId = item.getTuserid();
					// Related courses are requested with the videoId field, not the videoid just
					// read into item.
					getRelativeVideos(videoId);
					isAttened();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}

		}).getMyClassDetail(myApp.getUserid(), videoId);
	}

	/* 获取相关视频课程列表 */
	public void getRelativeVideos(String videoid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getRelativeVideos:" + response);

				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray array = jsonObject.getJSONArray("retObj");
					// The list is cleared only after the outer object and retObj parse, so a reply
					// without retObj keeps the old related courses on screen.
					tcList.clear();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Each array element is round-tripped through a string to map it onto
						// TeacherClasses.
						TeacherClasses tc = gson.fromJson(object.toString(),
								TeacherClasses.class);
						tcList.add(tc);
					}
					MyLog.i(TAG, tcList.size() + "");
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).getRelativeVideo(myApp.getUserid(), videoid, teacherId);
	}

	/* 获取课程评价 */
	public void getJudgeList() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getJudgeList:" + response);
				// Cleared before parsing, so a malformed reply leaves the list empty, and redrawn.
				judgeList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("retObj");
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						JudgeItem item = gson.fromJson(object.toString(), JudgeItem.class);
						judgeList.add(item);
					}
					judgeAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// The adapter is also notified on a parse failure so the cleared list is drawn
					// as empty rather than keeping stale rows.
					judgeAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).getJudgeList(videoId);
	}

	/* 判断是否已经关注该老师 */
	public void isAttened() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// retMsg is matched against two exact strings; any other message leaves both
					// the label and the flag unchanged.
					String ifAttend = jsonObject.getString("retMsg");
					if (ifAttend.equals("已关注")) {
						attendTxt.setBackgroundColor(getResources().getColor(
								R.color.gray_6e));
						attendTxt.setText("已关注");
						isAttened = true;
					} else if (ifAttend.equals("尚未关注")) {
						attendTxt.setBackgroundColor(getResources().getColor(
								R.color.orange_ea));
						attendTxt.setText("+关注");
						isAttened = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).isAttened(myApp.getUserid(), teacherId);
	}

	/* 关注老师 */
	public void attendTeacher(String iffocus) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// On retCode 0 the flag is flipped from its own value, not set from iffocus.
					// For example, with isAttened false the tap sends "0", and on success the
					// label becomes "已关注" and the flag true. A non-zero code changes nothing.
					int ret = jsonObject.getInt("retCode");
					if (ret == 0)
						if (isAttened) {
							attendTxt.setBackgroundColor(getResources()
									.getColor(R.color.orange_ea));
							attendTxt.setText("+关注");
							isAttened = false;
						} else {
							attendTxt.setBackgroundColor(getResources()
									.getColor(R.color.gray_6e));
							attendTxt.setText("已关注");
							isAttened = true;
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).attenedTeacher(myApp.getUserid(), teacherId, iffocus, "Android");
	}

	/* 根据课程ID获取课程列表 */
	public void getLessonList() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getLessonList:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Each load replaces the lessons, as a related course refilled into this
					// screen loads its own.
					JSONArray jsonArray = jsonObject.getJSONArray("retObj");
					// The list is cleared only after retObj is found, so a reply without it keeps
					// the previous course's lessons.
					lessonList.clear();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						LessonItem lesson = gson.fromJson(object.toString(),
								LessonItem.class);
						lessonList.add(lesson);
					}
					lessonAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).getLessonList(videoId, "1", "1000");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the judgement screen reloads the judgements; a cancelled
		// return leaves the current list.
		if (requestCode == JUDGE) {
			if (resultCode == RESULT_OK) {
				getJudgeList();
			}
		}
	}

}
