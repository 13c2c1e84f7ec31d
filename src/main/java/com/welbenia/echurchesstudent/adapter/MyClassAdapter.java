/*
 * Lists the student's own courses (MyClassItem) in item_my_class rows, inflating a new row on
 * every call. Each row shows one time, the course name, a cover image and the live status. Status
 * codes "0", "1" and "2" map to not started in black, live in green and ended in red; any other
 * code leaves the layout's default text.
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
import com.welbenia.echurchesstudent.bean.MyClassItem;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyClassAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyClassItem> list;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public MyClassAdapter(Context context, ArrayList<MyClassItem> list) {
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
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_class, null);

		// The start time is preferred, and the end time is used only when the start is null or
		// empty. Values are not trimmed, so a whitespace-only start time is still shown.
		String startTime = list.get(position).getVideotime();
		String endTime = list.get(position).getEndtime();
		TextView timeTxt = (TextView) view.findViewById(R.id.time_txt);
		if (startTime != null && !"".equals(startTime)) {
			timeTxt.setText(startTime);
		} else if (endTime != null && !"".equals(endTime)) {
			timeTxt.setText(endTime);
		} else {
			timeTxt.setText("");
		}
		TextView videoName = (TextView) view.findViewById(R.id.video_name);
		if (list.get(position).getVideoname() != null) {
			videoName.setText(list.get(position).getVideoname());
		}
		ImageView introImage = (ImageView) view.findViewById(R.id.intro_image);
		// A null or empty image URL skips loading and leaves the layout's image in place.
		if (list.get(position).getImageurl() != null && !list.get(position).getImageurl().equals("")) {
			imageLoader.displayImage(list.get(position).getImageurl(), introImage, ImageLoaderOption.getOption());
		}
		TextView statusTxt = (TextView) view.findViewById(R.id.status_txt);
		// The status arrives as a numeric code in a string and is compared as text, so "01"
		// matches no case.
		if (list.get(position).getZbstatus() != null) {
			if (list.get(position).getZbstatus().equals("0")) {
				statusTxt.setText("未开始");
				statusTxt.setTextColor(context.getResources().getColor(R.color.black));
			} else if (list.get(position).getZbstatus().equals("1")) {
				statusTxt.setText("直播中");
				statusTxt.setTextColor(context.getResources().getColor(R.color.green_81));
			} else if (list.get(position).getZbstatus().equals("2")) {
				statusTxt.setText("已结束");
				statusTxt.setTextColor(context.getResources().getColor(R.color.red_e6));
			}
		}
		return view;
	}
}
