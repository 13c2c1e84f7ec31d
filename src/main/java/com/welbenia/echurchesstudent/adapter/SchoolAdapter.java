/*
 * Draws the shared school list as text rows, reusing recycled views and setting only the
 * schname_txt label.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.bean.School;

import java.util.List;

/**
 * The schools of SchoolActivity, one name a row. The list is held by reference and filled by the
 * activity.
 */
public class SchoolAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The same list object SchoolActivity fills; the count follows its current size, and changes
	 * appear after notifyDataSetChanged.
	 */
	private List<School> schools;

	public SchoolAdapter(Context context, List<School> schools) {
		this.context = context;
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so item_school keeps its root
			// layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false);
		}
		((TextView) convertView.findViewById(R.id.schname_txt)).setText(schools.get(position).getSchname());
		return convertView;
	}
}
