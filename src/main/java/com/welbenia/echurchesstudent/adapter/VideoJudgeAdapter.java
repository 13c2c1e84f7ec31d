/*
 * Binds a video's reviews to item_video_judge rows. getView inflates a new row on every call and
 * ignores convertView. As a result, skipping a null field leaves the layout's own default in place
 * rather than another review's value.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.bean.VideoJudgeItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists the reviews of a video with the reviewer's avatar, name, text, score and time.
 */
public class VideoJudgeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VideoJudgeItem> list;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	/**
	 * The list is kept by reference, so a notifyDataSetChanged after the caller changes it shows
	 * the change.
	 */
	public VideoJudgeAdapter(Context context, ArrayList<VideoJudgeItem> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row on each call, inflated without a parent so the root's layout parameters are
		// not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.item_video_judge, null);
		VideoJudgeItem item = list.get(position);
		ImageView userImage = (ImageView) view.findViewById(R.id.judge_user_image);
		// headpic is a file name under the same base URL as the other avatars; blank keeps the default.
		if (item.getHeadpic() != null && !item.getHeadpic().equals("")) {
			imageLoader.displayImage("http://userfile.example/jxtfile/jxtfamwebhtm5/" + item.getHeadpic(), userImage,
					ImageLoaderOption.getOption());
		}
		TextView userName = (TextView) view.findViewById(R.id.judge_user_name);
		// Null fields are skipped, so a missing name, text or time shows the layout's default
		// text.
		if (item.getReplyname() != null) {
			userName.setText(item.getReplyname());
		}
		TextView judgeContent = (TextView) view.findViewById(R.id.judge_content);
		if (item.getRepcontent() != null) {
			judgeContent.setText(item.getRepcontent());
		}
		TextView timeTxt = (TextView) view.findViewById(R.id.judge_time);
		if (item.getSubmittime() != null) {
			timeTxt.setText(item.getSubmittime());
		}
		MyRatingBar ratingBar = (MyRatingBar) view.findViewById(R.id.my_rating_bar);
		TextView scoreTxt = (TextView) view.findViewById(R.id.score_txt);
		// The score shows as text; the stars follow it when it parses as a number.
		if (item.getScore() != null) {
			// Unlike VideoAdapter, the score is shown as sent and the stars keep the fraction:
			// "4.5" shows "4.5" and four and a half stars. Unparseable text still shows as a
			// label, with the stars left at the layout default.
			scoreTxt.setText(item.getScore());
			try {
				ratingBar.setRating(Float.parseFloat(item.getScore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
