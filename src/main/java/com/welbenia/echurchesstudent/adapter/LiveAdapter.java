/*
 * Binds live-course entries (LiveItem) to item_live rows, with a ViewHolder recycled through the
 * row tag. Each row shows the title, start time, a score label and stars, the price, the enrolment
 * count and a cover image. A price of exactly "0" shows a green free label; any other price is
 * shown in red after a yuan sign.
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
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so list changes appear only after notifyDataSetChanged.
	 */
	private ArrayList<LiveItem> list;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public LiveAdapter(Context context, ArrayList<LiveItem> list) {
		super();
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated, and later binds reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_live, null);
			holder.videoImage = (ImageView) convertView.findViewById(R.id.video_img);
			holder.playImage = (ImageView) convertView.findViewById(R.id.play_img);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.class_title_txt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.class_time_txt);
			holder.scoreTxt = (TextView) convertView.findViewById(R.id.score_txt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.pride_txt);
			holder.stuNumTxt = (TextView) convertView.findViewById(R.id.online_number);
			holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.rating_bar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleTxt.setText(list.get(position).getVideoname());
		holder.timeTxt.setText(list.get(position).getBegintime());
		// getScore must not be null; the label keeps at most three characters, so "4.567" shows
		// "(4.5)" and "5" shows "(5)".
		String scoreStr = list.get(position).getScore();
		if (scoreStr.length() > 3) {
			scoreStr = scoreStr.substring(0, 3);
		}
		holder.scoreTxt.setText("(" + scoreStr + ")");
		String priceStr = list.get(position).getZbprice();
		// Only the exact string "0" counts as free, so "0.00" is shown as "￥0.00" in red.
		if (priceStr != null && priceStr.equals("0")) {
			holder.priceTxt.setText("免费");
			// Both branches set the colour, because a recycled row would otherwise keep the
			// previous row's colour.
			holder.priceTxt.setTextColor(context.getResources().getColor(R.color.green_81));
		} else {
			holder.priceTxt.setText("￥" + priceStr);
			holder.priceTxt.setTextColor(context.getResources().getColor(R.color.red_e6));
		}

		// The enrolment count is shown as given, with no prefix.
		holder.stuNumTxt.setText(list.get(position).getDgcount());

		// The rating bar uses the full score, not the truncated label. A non-numeric score is
		// logged and shows no stars.
		holder.ratingBar.setRating(0);
		try {
			holder.ratingBar.setRating(Float.parseFloat(list.get(position).getScore()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A null or empty image URL shows the default course picture.
		if (list.get(position).getImgurl() != null && !list.get(position).getImgurl().equals("")) {
			imageLoader.displayImage(list.get(position).getImgurl(), holder.videoImage, ImageLoaderOption.getOption());
		} else {
			imageLoader.displayImage("drawable://2130837897", holder.videoImage, ImageLoaderOption.getOption());
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView videoImage;
		public ImageView playImage;
		public TextView titleTxt;
		public TextView timeTxt;
		public TextView scoreTxt;
		public TextView priceTxt;
		public TextView stuNumTxt;
		public MyRatingBar ratingBar;
	}
}
