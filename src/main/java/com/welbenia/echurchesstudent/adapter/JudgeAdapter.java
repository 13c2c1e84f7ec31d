/*
 * Shows review entries (JudgeItem) as item_judge rows, each with a reviewer picture, name, review
 * text, score text and star rating. Every call inflates a new row, and each field is set only when
 * its value is present, so missing data leaves the layout's default content.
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
import com.welbenia.echurchesstudent.bean.JudgeItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JudgeAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<JudgeItem> list;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	
	public JudgeAdapter(Context context,ArrayList<JudgeItem> list){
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
		// convertView is ignored and a new row is inflated on every call, so no values from an
		// earlier row can carry over.
		View view = LayoutInflater.from(context).inflate(R.layout.item_judge, null);
		ImageView userImage = (ImageView) view.findViewById(R.id.judge_user_image);
		// The head picture is a file name appended to a fixed server path; a null or empty name
		// skips loading.
		if (list.get(position).getHeadpic()!=null&&!list.get(position).getHeadpic().equals("")) {
			imageLoader.displayImage("http://userfile.example/jxtfile/jxtfamwebhtm5/"+list.get(position).getHeadpic(), userImage, ImageLoaderOption.getOption());
			
		}
		TextView userName = (TextView) view.findViewById(R.id.judge_user_name);
		if (list.get(position).getUsername()!=null) {
			userName.setText(list.get(position).getUsername());
		}
		TextView judgeContent = (TextView) view.findViewById(R.id.judge_content);
		if (list.get(position).getRepcontent()!=null) {
			judgeContent.setText(list.get(position).getRepcontent());
		}
		MyRatingBar ratingBar = (MyRatingBar) view.findViewById(R.id.my_rating_bar);
		TextView scoreTxt = (TextView) view.findViewById(R.id.score_txt);
		// The score is shown as text exactly as given and also parsed for the bar, so "4.5" shows
		// "4.5" and calls setRating(4.5f); non-numeric text is still shown, but the bar keeps its
		// default.
		if (list.get(position).getScore()!=null) {
			scoreTxt.setText(list.get(position).getScore());
			try {
				ratingBar.setRating(Float.parseFloat(list.get(position).getScore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} 
		}
		return view;
	}
}
