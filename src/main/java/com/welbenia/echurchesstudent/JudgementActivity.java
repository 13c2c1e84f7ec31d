/*
 * Collects a star rating and a comment and posts them for the course whose id came in the
 * "videoId" extra. Empty text is stopped before any request is made. Only a reply that reaches
 * onSuccess sets the result and closes the screen.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.utils.MyRatingBarLarge;

/**
 * Review of a course: stars and text for the "videoId" extra, sent with Api.submitJudgement;
 * RESULT_OK tells MyClassDetailActivity to reload its reviews.
 */
public class JudgementActivity extends BaseActivity {
	private Button back_button;
	private MyRatingBarLarge myRatingBar;
	private EditText replyEdit;
	private LinearLayout submitLayout;

	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judgement);
		videoId = getIntent().getStringExtra("videoId");
		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myRatingBar = (MyRatingBarLarge) findViewById(R.id.my_rating_bar);
		replyEdit = (EditText) findViewById(R.id.replay_edit);
		submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim() rejects whitespace-only input, but the text sent later is the untrimmed
				// text.
				if (replyEdit.getText().toString().trim().equals(""))
					Toast.makeText(JudgementActivity.this, "评论内容不能为空！",
							Toast.LENGTH_SHORT).show();
				else
					submitJudgement();
			}
		});
	}

	/**
	 * On failure the screen stays open with the input kept.
	 */
	public void submitJudgement() {
		showProgressDialog();
		// The rating is cut to whole stars before sending, e.g. 3.5 becomes "3". The fixed "add",
		// the empty strings and "android" are passed unchanged in their positions.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Toast.makeText(JudgementActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String error) {
				// No message is shown here, only the dialog is closed.
				dismissProgressDialog();
			}
		}).submitJudgement("", "add", videoId, (int) myRatingBar.getRating() + "", "",
				replyEdit.getText().toString(), "android", myApp.getUserid());
	}
}
