/*
 * Lists lessons (LessonItem) in item_lesson rows, inflating a new row on every call. Each row
 * shows the lesson name, a single time and a status label. The label's colour follows the status:
 * black for not started, green for live and red for ended.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.bean.LessonItem;

import java.util.ArrayList;

public class LessonAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<LessonItem> list;
	
	public LessonAdapter(Context context,ArrayList<LessonItem> list){
		this.context = context;
		this.list = list;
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
		// convertView is not reused, so each row starts from the layout defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.item_lesson, null);
		TextView lessonName = (TextView) view.findViewById(R.id.lesson_name);
		if (list.get(position).getLessonName()!=null) {
			lessonName.setText(list.get(position).getLessonName());
		}
		TextView lessonTime = (TextView) view.findViewById(R.id.lesson_time);
		// Both times must be non-null because trim() is called on them. The begin time is
		// preferred, and the end time is shown only when the begin time is blank.
		String begin = list.get(position).getBegintime().trim();
		String end = list.get(position).getEndtime().trim();
		if (begin!=null&&!"".equals(begin)) {
			lessonTime.setText(begin);
		}else if(end!=null&&!"".equals(end)){
			lessonTime.setText(end);
		}else{
			lessonTime.setText("");
		}
		TextView lessonStatus = (TextView) view.findViewById(R.id.status_txt);
		// The status is matched against the exact label strings and the same string is set as
		// text; any other value leaves the status view at its layout default.
		if (list.get(position).getLessonstatus()!=null) {
			if (list.get(position).getLessonstatus().equals("未开始")) {
				lessonStatus.setText("未开始");
				lessonStatus.setTextColor(context.getResources().getColor(R.color.black));
			}else if(list.get(position).getLessonstatus().equals("直播中")){
				lessonStatus.setText("直播中");
				lessonStatus.setTextColor(context.getResources().getColor(R.color.green_81));
			}else if(list.get(position).getLessonstatus().equals("已结束")){
				lessonStatus.setText("已结束");
				lessonStatus.setTextColor(context.getResources().getColor(R.color.red_e6));
			}
		}
		return view;
	}
}
