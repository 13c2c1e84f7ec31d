/*
 * Wraps an inflated RatingBar in a LinearLayout to show a larger rating that users can change by
 * touch. The constructor inflates and sizes the inner bar, and each public method forwards to it;
 * callers learn of user changes only through the listener given to setOnRatingBarChangeListener.
 */
package com.welbenia.echurchesstudent.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.welbenia.echurchesstudent.R;

public class MyRatingBarLarge extends LinearLayout {

    private RatingBar ratingBar;

    public MyRatingBarLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_myratingbar_large, null);
        ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);
        LayoutParams linearParams = (LayoutParams) ratingBar.getLayoutParams(); //取控件当前的布局参数
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 40 dp to pixels, rounding to nearest; at density 1.5 this gives (int)(60.5) =
        // 60 px.
        linearParams.height = (int)(40.0f * scale + 0.5f); //控制高度
        ratingBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
        // No step size is set here, so the bar keeps whatever the layout or RatingBar default
        // gives.
        ratingBar.setIsIndicator(false);

        addView(view);
    }

    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
        ratingBar.setOnRatingBarChangeListener(listener);
    }

    public void setRating(float num) {
        ratingBar.setRating(num);
    }

    public void setRating(int num) {
        ratingBar.setRating(num);
    }

    public float getRating() {
        return ratingBar.getRating();
    }

    public void setIsIndicator(boolean isIndicator) {
        ratingBar.setIsIndicator(isIndicator);
    }

}
