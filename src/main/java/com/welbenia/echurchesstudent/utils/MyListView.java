/*
 * A ListView that lays out every row at full height for use inside a scrolling parent; it gives up
 * its own scrolling and view recycling for that.
 */
package com.welbenia.echurchesstudent.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside a ScrollView: it measures itself tall enough for all its rows, so none is cut off.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its size in the low 30 bits and its mode in the top two, so
		// Integer.MAX_VALUE >> 2 is the largest size it can hold. AT_MOST with that size lets the
		// list report the full height of all its rows.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
