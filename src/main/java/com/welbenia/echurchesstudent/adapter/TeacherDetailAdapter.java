/*
 * Wraps the list TeacherDetailActivity builds and draws every row from one layout,
 * item_teacher_detail, switching between a header and a course block by position. Course rows load
 * their image through the shared ImageLoader and show name, lesson count, star score, price and
 * student count. A ViewHolder in the row tag carries the found views across recycling.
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
import com.welbenia.echurchesstudent.bean.TeacherClasses;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists a teacher's courses under the teacher card. Item 0 is the empty placeholder that
 * TeacherDetailActivity puts first; it shows only the "TA的课程" heading, and the courses follow.
 */
public class TeacherDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; position 0 must be the placeholder entry, because getView never reads its
	 * fields.
	 */
	private ArrayList<TeacherClasses> list;
	private ImageLoader imageLoader;

	public TeacherDetailAdapter(Context context, ArrayList<TeacherClasses> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the list decides the row's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_detail, null);
			holder.headerTxt = (TextView) convertView.findViewById(R.id.header_txt);
			holder.classLayout = convertView.findViewById(R.id.class_layout);
			holder.classImage = (ImageView) convertView.findViewById(R.id.class_image);
			holder.className = (TextView) convertView.findViewById(R.id.class_name);
			holder.classNum = (TextView) convertView.findViewById(R.id.class_num);
			holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.rating_bar);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.stuNum = (TextView) convertView.findViewById(R.id.stu_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the placeholder row is the heading of the course list
		holder.headerTxt.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Both visibilities are set on every call because a recycled view may come from the other
		// kind of row.
		holder.classLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		if (position == 0) {
			// Returning early skips the course fields, which stay hidden and may still hold a
			// recycled row's values.
			return convertView;
		}
		TeacherClasses tc = list.get(position);
		// Cleared first so a row with no image URL does not show a recycled row's picture.
		holder.classImage.setImageDrawable(null);
		if (tc.getImageurl() != null && !tc.getImageurl().equals("")) {
			imageLoader.displayImage(tc.getImageurl(), holder.classImage, ImageLoaderOption.getOption());
		}
		holder.className.setText(tc.getVideoname());
		// e.g. lescou "12" shows 共12节; null shows an empty label.
		holder.classNum.setText(tc.getLescou() != null ? "共" + tc.getLescou() + "节" : "");
		float score = 0;
		// e.g. "4.5" sets a rating of 4.5; null or "abc" leave it at 0.
		try {
			score = Float.parseFloat(tc.getVideoscore());
		} catch (Exception e) {
			// no score or not a number: no stars
		}
		holder.ratingBar.setRating(score);
		// as in LiveAdapter, only the exact price "0" is free
		if ("0".equals(tc.getZbprice())) {
			holder.price.setText("免费");
			holder.price.setTextColor(context.getResources().getColor(R.color.green_81));
		} else {
			// Any other value, e.g. "0.00", shows as ￥0.00; the colour is set in both branches so
			// a recycled row takes the right one.
			holder.price.setText("￥" + tc.getZbprice());
			holder.price.setTextColor(context.getResources().getColor(R.color.red_e6));
		}
		// dgcou is shown as it is, with no unit added.
		holder.stuNum.setText(tc.getDgcou());
		return convertView;
	}

	private class ViewHolder {
		public TextView headerTxt;
		public View classLayout;
		public ImageView classImage;
		public TextView className;
		public TextView classNum;
		public MyRatingBar ratingBar;
		public TextView price;
		public TextView stuNum;
	}
}
