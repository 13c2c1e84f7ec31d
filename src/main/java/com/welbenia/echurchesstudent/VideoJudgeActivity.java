/*
 * Lets the user rate a video and write a review for the video id passed by the detail screen. A
 * review that is empty after trimming is refused with a toast; otherwise submitJudgement shows a
 * progress dialog and calls the server. On success it sets RESULT_OK and finishes, which makes the
 * detail screen reload its review list.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.utils.MyRatingBarLarge;

public class VideoJudgeActivity extends BaseActivity{
	private Button back_button;
	private MyRatingBarLarge myRatingBar;
	private EditText replyEdit;
	private LinearLayout submitLayout;
	
	private String videoId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judgement);
		videoId=getIntent().getStringExtra("videoId");
		back_button = (Button)findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		myRatingBar=(MyRatingBarLarge)findViewById(R.id.my_rating_bar);
		replyEdit=(EditText)findViewById(R.id.replay_edit);
		submitLayout=(LinearLayout)findViewById(R.id.submit_layout);
		submitLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(replyEdit.getText().toString().trim().equals(""))
					Toast.makeText(VideoJudgeActivity.this, "评论内容不能为空！",
							Toast.LENGTH_SHORT).show();
				else
					submitJudgement();
			}
		});
	}
	
	public void submitJudgement(){
		// The dialog is dismissed in both callbacks. On failure the screen stays open and the
		// typed text is kept.
		showProgressDialog();
		// The rating is truncated to an int string, so 3.5 sends "3". The emptiness check trims
		// the text, but the text is sent as typed.
		new Api(this,new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Toast.makeText(VideoJudgeActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				Intent i=new Intent(VideoJudgeActivity.this,VideoDetailActivity.class);
				// The result intent carries no extras; the detail screen checks only the request
				// and result codes.
				setResult(RESULT_OK, i);
				finish();
			}
			
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).videoJudge("", "add", videoId, myApp.getUserid(), (int)myRatingBar.getRating()+"", "",replyEdit.getText().toString(), "android");
	}
}
