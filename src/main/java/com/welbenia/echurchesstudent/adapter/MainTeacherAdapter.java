/*
 * Lists a teacher's courses (TeacherClasses) in item_main_teacher rows, inflating a new row on
 * every call. Each row shows the cover image, course name, price, lesson count, a star rating from
 * the course score and the student count. Each field is set only when its value is non-null, so
 * missing values leave the layout defaults.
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

public class MainTeacherAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TeacherClasses> list;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	
	public MainTeacherAdapter(Context context,ArrayList<TeacherClasses> list){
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
		// convertView is ignored, so no state from an earlier row can leak into this one.
		View view = LayoutInflater.from(context).inflate(R.layout.item_main_teacher, null);
		ImageView videoImage = (ImageView) view.findViewById(R.id.class_image);
		// Only null skips loading; an empty URL string is still passed to the loader.
		if (list.get(position).getImageurl()!=null) {
			imageLoader.displayImage(list.get(position).getImageurl(), videoImage, ImageLoaderOption.getOption());
		}
		TextView className = (TextView) view.findViewById(R.id.class_name);
		if (list.get(position).getVideoname()!=null) {
			className.setText(list.get(position).getVideoname());
		}
		TextView price = (TextView) view.findViewById(R.id.price);
		if (list.get(position).getZbprice()!=null) {
			// The price gets a yuan sign, so "30" shows "￥30".
			price.setText("￥"+list.get(position).getZbprice());
		}
		TextView classNum = (TextView) view.findViewById(R.id.class_num);
		if (list.get(position).getLescou()!=null) {
			// The lesson count is wrapped in a total label, so "12" shows "共12节".
			classNum.setText("共"+list.get(position).getLescou()+"节");
		}
		MyRatingBar ratingBar = (MyRatingBar) view.findViewById(R.id.rating_bar);
		// A non-numeric score is logged, and the bar keeps its default rating.
		if (list.get(position).getVideoscore()!=null) {
			try {
				ratingBar.setRating(Float.parseFloat(list.get(position).getVideoscore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} 
		}
		TextView stuNum = (TextView) view.findViewById(R.id.stu_num);
		// The student count is shown as given, with no label.
		if (list.get(position).getDgcou()!=null) {
			stuNum.setText(list.get(position).getDgcou());
		}
		return view;
	}
}
