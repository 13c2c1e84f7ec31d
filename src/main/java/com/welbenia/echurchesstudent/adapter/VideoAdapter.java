/*
 * Binds a list of VideoItem beans to recycled item_video rows. getView fills each row's name,
 * teacher, view count, score, price and picture. Every field that is set conditionally is reset
 * first, so a recycled row never keeps a value from the row it showed before.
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
import com.welbenia.echurchesstudent.bean.VideoItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists on-demand videos with picture, name, teacher, score, price and view count. Row views are
 * recycled through a ViewHolder.
 */
public class VideoAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to read the price colours; the list is shared with the caller, not
	 * copied, so the caller's later changes show on the next redraw.
	 */
	private Context context;
	private ArrayList<VideoItem> list;
	/**
	 * The process-wide image loader, which must already be initialised before the first row is
	 * drawn.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public VideoAdapter(Context context, ArrayList<VideoItem> list) {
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
		// Row ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row finds its child views once and keeps them in a ViewHolder tag; a recycled row
		// reads that holder back instead of searching again.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout parameters in item_video are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
			holder.videoImage = (ImageView) convertView.findViewById(R.id.video_img);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.video_name);
			holder.teacherTxt = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.scoreTxt = (TextView) convertView.findViewById(R.id.score_txt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.countTxt = (TextView) convertView.findViewById(R.id.dbcount_txt);
			holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.rating_bar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoItem item = list.get(position);
		holder.nameTxt.setText(item.getVideoname());
		holder.teacherTxt.setText(item.getUsername());
		holder.countTxt.setText(item.getDbcount());
		// The score is truncated to whole stars, as on the detail screen: "4.7" shows "(4)" and 4 stars.
		holder.scoreTxt.setText("");
		// Resets both score views before parsing, so a null or unparseable score such as "abc"
		// leaves an empty label and no stars rather than the recycled row's old score.
		holder.ratingBar.setRating(0);
		if (item.getScore() != null) {
			try {
				// The cast drops the fraction toward zero, so the label and the stars always
				// agree.
				int score = (int) Float.parseFloat(item.getScore());
				holder.scoreTxt.setText("(" + score + ")");
				holder.ratingBar.setRating(score);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Only the exact string "0" is free, as on the detail screen.
		if ("0".equals(item.getZbprice())) {
			holder.priceTxt.setText("免费");
			// The colour is set in both branches because a recycled row may carry the other
			// colour.
			holder.priceTxt.setTextColor(context.getResources().getColor(R.color.green_81));
		} else {
			holder.priceTxt.setText("￥" + item.getZbprice());
			holder.priceTxt.setTextColor(context.getResources().getColor(R.color.red_e6));
		}
		// A recycled row shows the default picture until its own loads; a blank URL keeps the default.
		String url = item.getImgurl();
		imageLoader.displayImage(url != null && !url.equals("") ? url : "drawable://2130837897", holder.videoImage,
				ImageLoaderOption.getOption());
		return convertView;
	}

	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	private class ViewHolder {
		public ImageView videoImage;
		public TextView nameTxt;
		public TextView teacherTxt;
		public TextView scoreTxt;
		public TextView priceTxt;
		public TextView countTxt;
		public MyRatingBar ratingBar;
	}
}
