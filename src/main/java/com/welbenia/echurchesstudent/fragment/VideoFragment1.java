/*
 * Shows a course's intro, features and target-audience text in three text views, which a caller
 * fills through setTxts.
 */
package com.welbenia.echurchesstudent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbenia.echurchesstudent.R;

/**
 * 课程简介
 */
public class VideoFragment1 extends Fragment {
	
	private View fragView;
	
	private TextView classIntro;// 课程简介
	private TextView classCharacter;// 课程特色
	private TextView classTarget;// 受众目标
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_view1, container, false);
		classIntro = (TextView) fragView.findViewById(R.id.class_intro);
		classCharacter = (TextView) fragView.findViewById(R.id.class_character);
		classTarget = (TextView) fragView.findViewById(R.id.class_target);
		return fragView;
	}
	
	
	/**
	 * Call only after onCreateView, since the text views are null until then. A null argument
	 * leaves that view unchanged, so setTxts("A", null, null) updates only the intro.
	 */
	public void setTxts(String intro,String character,String target) {
		if (intro != null) {
			classIntro.setText(intro);
		}
		if (character != null) {
			classCharacter.setText(character);
		}
		if (target != null) {
			classTarget.setText(target);
		}
	}
}
