/*
 * Shows each sex string with a check image: green when it equals MyApplication.getSex(), gray
 * otherwise. The current sex is read again in every getView, so calling notifyDataSetChanged after
 * the application value changes moves the check.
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
import com.welbenia.echurchesstudent.bean.MyApplication;

import java.util.List;

/**
 * The sex choices of SexActivity; the row equal to the user's current sex carries the green check.
 */
public class SexAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SexAdapter(Context context, List<String> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sex, parent, false);
		}
		((TextView) convertView.findViewById(R.id.sex_txt)).setText(list.get(position));
		// Compared with equals against the row text, so the stored value must match a label
		// exactly or no row is checked.
		String sex = ((MyApplication) context.getApplicationContext()).getSex();
		((ImageView) convertView.findViewById(R.id.check_img)).setImageResource(
				list.get(position).equals(sex) ? R.drawable.check_green : R.drawable.check_gray);
		return convertView;
	}
}
