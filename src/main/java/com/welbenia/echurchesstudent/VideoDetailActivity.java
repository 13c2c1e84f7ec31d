/*
 * Shows one video's details from a VideoItem passed in the launching intent and fills the title,
 * price, score, cover and description views. It also loads the video's reviews from the server
 * into a list backed by an adapter. Two tab labels switch which content layout is visible; the
 * current label, underline and layout are tracked together in shared fields. Tapping the play
 * image creates a VODPlayCenter, adds its view to the player layout and starts playback, and the
 * lifecycle methods then pause, resume and destroy that player. Writing a review opens
 * VideoJudgeActivity for a result, and a RESULT_OK return reloads the list.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbenia.echurchesstudent.adapter.VideoJudgeAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.VideoItem;
import com.welbenia.echurchesstudent.bean.VideoJudgeItem;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyListView;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity{
	private final String TAG="VideoDetailActivity";
	/**
	 * Request code for the review screen; onActivityResult compares it with the returning request
	 * so that only that screen's reply triggers a reload.
	 */
	private final int JUDGE=1001;
	private ImageView classImage;
	private ScrollView scrollView;
    private Button back_button;
    private TextView classInfoTxt;
    private TextView judgementTxt;
    private TextView attendTxt;
    private TextView scoreTxt;
    private TextView classIntro;
    private TextView classCharacter;
    private TextView classTarget;
    private RelativeLayout title_layout;
    private TextView className;
    private View view1;
    private View view3;
    private ImageLoader imageLoader;

    /**
     * The selected tab's label, underline and content layout. The tab listeners swap all three
     * together, and the full-screen toggles hide or show currentLayout, so they must always refer
     * to the same tab.
     */
    private TextView currentTxt;
    private View currentView;
	private LinearLayout layout1;
	private LinearLayout layout3;
	private LinearLayout currentLayout;
	
	private MyListView judgeListView;
	private VideoJudgeAdapter judgeAdapter;
	private ArrayList<VideoJudgeItem> judgeList;
	private MyRatingBar ratingBar;
	private LinearLayout judgementLayout;
	private TextView dgCou;
	private VideoItem videoItem;
	
	private String videoId;
	private TextView priceTxt;

    private ImageView playImage;
    private RelativeLayout play_layout;
    /**
     * Set to true by onPause only once a player exists, and never set back to false; onResume acts
     * only while it is true.
     */
    private boolean isBackground = false;
    private VODPlayCenter mPlayerView;
    private RelativeLayout mPlayerLayoutView;
    private RelativeLayout class_info_layout;
    private LinearLayout options_layout;
    private LinearLayout bottom_layout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeCloud.init(getApplicationContext());
		setContentView(R.layout.activity_video_detail);
		// Order matters: ensureUI sets videoId from the intent before addViewNum sends it, and
		// bindListener needs the views that findViews looked up.
		findViews();
		ensureUI();
		addViewNum();
		bindListener();

        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        class_info_layout = (RelativeLayout) findViewById(R.id.class_info_layout);
        options_layout = (LinearLayout) findViewById(R.id.options_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
	}
	/**
	 * Builds the player, adds its view to mPlayerLayoutView and starts playback. The first
	 * argument is passed unchanged to playVideo together with the video's unique id and subname.
	 */
	private void play(String uu, String vu, String title) {
		mPlayerView = new VODPlayCenter(this, true);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());

		mPlayerView.setOnClickCallback(new OnClickCallback() {
			@Override
			/**
			 * @param state 0:转全屏; 1:转半屏;
			 */
			public void onClick(int state) {
				// Full screen hides everything except the player. Half screen brings back the same
				// five views (the selected tab's content among them), which onConfigurationChanged
				// also restores in portrait.
				if (state == 0) {
					Log.i("VODActivity", "切换全屏");
					title_layout.setVisibility(View.GONE);
					class_info_layout.setVisibility(View.GONE);
					options_layout.setVisibility(View.GONE);
					bottom_layout.setVisibility(View.GONE);
					currentLayout.setVisibility(View.GONE);
				} else if(state == 1) {
					Log.i("VODActivity", "切换半屏");
					title_layout.setVisibility(View.VISIBLE);
					class_info_layout.setVisibility(View.VISIBLE);
					options_layout.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.VISIBLE);
					currentLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
			boolean lastSeek = true;

			@Override
			public void onStateChange(int state, Object... extra) {

				// Each state code is only logged; no branch changes the views or fields.
				if(state == 3) {

					Logger.e("onStateChange", "PLAYER_VIDEO_PAUSE position:" + mPlayerView.getCurrentPosition());

				} else if(state == 2) {

					Logger.e("onStateChange", "PLAYER_VIDEO_PLAY");

				} else if(state == 7) {

					Logger.e("onStateChange", "PLAYER_VIDEO_RESUME");

				} else if(state == 6) {

					Logger.e("onStateChange", "PLAYER_STOP position:" + mPlayerView.getCurrentPosition());

				} else if(state == -1) {
					Logger.e("onStateChange", "PLAYER_ERROR");
				}
			}
		});

		// The player is bound to the shared DownloadCenter instance, and that instance's messages
		// are turned off before playback starts.
		mPlayerView.bindDownload(DownloadCenter.getInstances(this));

		DownloadCenter.getInstances(this).allowShowMsg(false);
		mPlayerView.playVideo(uu,vu, "", "", title);
	}
	
	private void findViews(){
		classImage=(ImageView)findViewById(R.id.class_image);
		scrollView=(ScrollView)findViewById(R.id.scroll_view);
		classInfoTxt=(TextView)findViewById(R.id.class_info_txt);
		judgementTxt=(TextView)findViewById(R.id.judgement_txt);
		attendTxt=(TextView)findViewById(R.id.attend_txt);
		dgCou=(TextView)findViewById(R.id.dgcou);
		scoreTxt=(TextView)findViewById(R.id.score_txt);
		classIntro=(TextView)findViewById(R.id.class_intro);
		classCharacter=(TextView)findViewById(R.id.class_character);
		classTarget=(TextView)findViewById(R.id.class_target);
		view1=findViewById(R.id.view1);
		view3=findViewById(R.id.view3);
		judgementLayout=(LinearLayout)findViewById(R.id.judgement_layout);
		className=(TextView)findViewById(R.id.class_name);
		priceTxt=(TextView)findViewById(R.id.price_txt);
		layout1=(LinearLayout)findViewById(R.id.jxnr_detail_layout);
		layout3=(LinearLayout)findViewById(R.id.judge_list_layout);
		back_button = (Button)findViewById(R.id.back_button);
		ratingBar=(MyRatingBar)findViewById(R.id.rating_bar);
		judgeListView=(MyListView)findViewById(R.id.judge_list);
		playImage=(ImageView)findViewById(R.id.play_image);
		play_layout=(RelativeLayout)findViewById(R.id.play_layout);
	}
	
	private void ensureUI(){
		// The class-info tab starts as current, so the tab listeners and the full-screen toggle
		// have a non-null layout to hide.
		currentTxt=classInfoTxt;
		currentView=view1;
		currentLayout=layout1;
		imageLoader=ImageLoader.getInstance();
		Bundle b=getIntent().getExtras();
		if(b!=null){
			// When the extras lack the item, videoItem stays null, the views keep their layout
			// text, and videoId stays null for both API calls.
			videoItem=(VideoItem)b.getSerializable("videoItem");
		}
		if(videoItem!=null){
			if(videoItem.getVideoname()!=null)
				className.setText(videoItem.getVideoname());
			if(videoItem.getScore()!=null){
				try{
					// The score string is parsed as a float and truncated, so "4.7" shows "(4)"
					// and sets a rating of 4. A non-numeric string is printed and leaves both
					// views unchanged.
					int score=(int)Float.parseFloat(videoItem.getScore());
					scoreTxt.setText("("+score+")");
					ratingBar.setRating(score);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
			if(videoItem.getZbprice()!=null){
				// Only the exact string "0" counts as free. "0.00" takes the else branch and shows
				// "￥0.00".
				if(videoItem.getZbprice().equals("0")){
					priceTxt.setText("免费");
					priceTxt.setTextColor(getResources().getColor(R.color.green_81));
				}else{
					priceTxt.setText("￥"+videoItem.getZbprice());
				}
			}
			if(videoItem.getImgurl()!=null)
				imageLoader.displayImage(videoItem.getImgurl(), classImage, ImageLoaderOption.getOption());
			if(videoItem.getTarget()!=null)
				classTarget.setText(videoItem.getTarget());
			if(videoItem.getCharacter()!=null)
				classCharacter.setText(videoItem.getCharacter());
			if(videoItem.getIntro()!=null)
				classIntro.setText(videoItem.getIntro());
			if(videoItem.getDbcount()!=null)
				dgCou.setText(videoItem.getDbcount());
			videoId=videoItem.getVideoid();
		}
		// The adapter keeps this same list instance, so getVideoJudgeList clears and refills it in
		// place and then notifies the adapter instead of replacing the list.
		judgeList=new ArrayList<VideoJudgeItem>();
		judgeAdapter=new VideoJudgeAdapter(this, judgeList);
		judgeListView.setAdapter(judgeAdapter);
		getVideoJudgeList();
	}
	
	private void bindListener(){
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts playback with the video's unique id and subname, then hides the cover
                // image and the play button.
                play("209a5b7d0e", videoItem.getVideo_unique(), videoItem.getSubname());
                classImage.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
            }
        });
		classInfoTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicking the tab that is already selected does nothing.
				if(classInfoTxt!=currentTxt){
					// The scroll offset is read before the layouts swap and scrolled back to
					// afterwards, because showing different content can move the scroll position.
					int y=scrollView.getScrollY();
					currentLayout.setVisibility(View.GONE);
					currentLayout=layout1;
					currentLayout.setVisibility(View.VISIBLE);
					classInfoTxt.setTextColor(getResources().getColor(R.color.blue_2d));
					view1.setVisibility(View.VISIBLE);
					// The old label turns black and its underline hides before currentTxt and
					// currentView are reassigned; after reassignment these lines would act on the
					// new tab instead.
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt=classInfoTxt;
					currentView=view1;
					scrollView.smoothScrollTo(0, y);
				}
			}
		});
		judgementTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same swap as the class-info tab but with the steps in a different order. The old
				// label and underline are still reset before the current fields change.
				if(judgementTxt!=currentTxt){
					int y=scrollView.getScrollY();
					judgementTxt.setTextColor(getResources().getColor(R.color.blue_2d));
					view3.setVisibility(View.VISIBLE);
					currentTxt.setTextColor(Color.BLACK);
					currentView.setVisibility(View.GONE);
					currentTxt=judgementTxt;
					currentView=view3;
					currentLayout.setVisibility(View.GONE);
					currentLayout=layout3;
					currentLayout.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, y);
				}
			}
		});
		judgementLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// The review screen receives only the video id. Its RESULT_OK reply triggers a
					// reload in onActivityResult.
					Intent i=new Intent(VideoDetailActivity.this,VideoJudgeActivity.class);
					i.putExtra("videoId", videoId);
					startActivityForResult(i,JUDGE);
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}
	
	
	
	/**
	 * Fetches the reviews for videoId with the fixed arguments "1" and "1000" and, on success,
	 * replaces the list contents. A failure is ignored, and the old rows stay.
	 */
	public void getVideoJudgeList(){
		new Api(this,new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				// Clearing comes first. A response without a retObj array therefore leaves the
				// list empty, while items parsed before a later error stay. The catch still
				// notifies the adapter so the view matches the list.
				judgeList.clear();
				MyLog.i(TAG, "getVideoJudgeList:"+response);
				JSONArray array;
				VideoJudgeItem item;
				try {
					array=new JSONObject(response).getJSONArray("retObj");
					Gson gson = new Gson();
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						// Each array element is turned back into a JSON string and mapped onto
						// VideoJudgeItem by Gson.
						item=gson.fromJson(object.toString(), VideoJudgeItem.class);
						judgeList.add(item);
					}
					judgeAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					judgeAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(String error) {
				
			}
		}).getVideoJudgeList(videoId, "1", "1000");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to JUDGE reloads. Leaving the review screen with its back button
		// sets no result, so no reload happens.
		if(requestCode==JUDGE&&resultCode==RESULT_OK){
			getVideoJudgeList();
		}
	}
	
	/**
	 * Sends videoId through the API's addViewNum call. The response is only logged, and a failure
	 * does nothing.
	 */
	public void addViewNum(){
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				MyLog.i(TAG, response);
			}
			
			@Override
			public void onFailure(String error) {
				
			}
		}).addViewNum(videoId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.e("MainActivity", "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.e("VODActivity", "onKeyUp:" + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isBackground is set only in onPause once a player exists, so the first onResume after
		// creation leaves playback alone. A paused player resumes; in any other state playback
		// restarts through playVideo.
		if(mPlayerView != null && isBackground) {
			// 3: paused
			if(mPlayerView.getCurrentPlayState() == 3) {
				mPlayerView.resumeVideo();
			} else {
				mPlayerView.playVideo("209a5b7d0e", videoItem.getVideo_unique(), "", "", videoItem.getSubname());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only an existing player is paused, and only then is isBackground set, so pausing before
		// anything was played leaves onResume inactive.
		if(mPlayerView != null) {
			mPlayerView.pauseVideo();
			isBackground = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// mPlayerView exists only after play ran, so the null check covers a visit where nothing
		// was played.
		if (mPlayerView != null) {
			mPlayerView.destroyVideo();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait restores the layouts. A change to landscape leaves visibility as it is, so
		// the player's full-screen callback decides it.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			title_layout.setVisibility(View.VISIBLE);
			class_info_layout.setVisibility(View.VISIBLE);
			options_layout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			currentLayout.setVisibility(View.VISIBLE);
		}
	}
}
