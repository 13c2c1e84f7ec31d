/*
 * Shows the profile screen: the avatar, nickname and schname read from MyApplication, plus five
 * rows that each open another screen. onCreateView inflates the layout, looks up the views, fills
 * them once, then attaches click handlers, so values changed in myApp later appear only when the
 * view is built again.
 */
package com.welbenia.echurchesstudent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbenia.echurchesstudent.AttentionActivity;
import com.welbenia.echurchesstudent.OrderActivity;
import com.welbenia.echurchesstudent.PersonInfoActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.SCActivity;
import com.welbenia.echurchesstudent.SettingsActivity;
import com.welbenia.echurchesstudent.constant.MyConstants;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeFragment extends BaseFragment {
	private RelativeLayout personinfo_layout, sc_layout, Attention_layout,
			order_layout,setting_layout;
	private ImageLoader imageLoader;
	private View view;
	private ImageView headimage;
	private TextView nametxt, schtxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_me, container, false);
		initViews();
		// ensureUI writes into the views, so it must run after initViews.
		ensureUI();
		bindListener();
		return view;
	}

	/**
	 * Only looks views up by id; a layout missing any of these ids leaves a null field and a crash
	 * in ensureUI or bindListener.
	 */
	private void initViews() {
		headimage = (ImageView) view.findViewById(R.id.headimage);
		nametxt = (TextView) view.findViewById(R.id.nametxt);
		schtxt = (TextView) view.findViewById(R.id.schtxt);
		personinfo_layout = (RelativeLayout) view
				.findViewById(R.id.personinfo_layout);
		sc_layout = (RelativeLayout) view.findViewById(R.id.sc_layout);
		Attention_layout = (RelativeLayout) view
				.findViewById(R.id.Attention_layout);
		order_layout = (RelativeLayout) view.findViewById(R.id.order_layout);
		setting_layout=(RelativeLayout)view.findViewById(R.id.setting_layout);
	}

	/**
	 * Each row starts its own activity with startActivity and expects no result back.
	 */
	private void bindListener() {
		personinfo_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PersonInfoActivity.class);
				startActivity(i);

			}
		});

		sc_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SCActivity.class);
				startActivity(i);

			}
		});
		Attention_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),AttentionActivity.class));
			}
		});
		order_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getActivity(),OrderActivity.class);
				startActivity(i);
			}
		});
		setting_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(),SettingsActivity.class);
				startActivity(i);
			}
		});
	}

	private void ensureUI() {
		imageLoader = ImageLoader.getInstance();
		if (myApp.getHeadpic().trim().length() == 0) {
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, headimage,
					ImageLoaderOption.getOption());
		} else {
			// A non-blank value is taken as a path under ImageBaseUrl2 and joined with no
			// separator added.
			imageLoader.displayImage(MyConstants.ImageBaseUrl2
					+ myApp.getHeadpic(), headimage,
					ImageLoaderOption.getOption());
		}

		nametxt.setText(myApp.getNickname());
		schtxt.setText(myApp.getSchname());
	}
}
