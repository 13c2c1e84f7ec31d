/*
 * Wraps an inflated RatingBar in a LinearLayout to show a small read-only rating in half-star
 * steps. The constructor inflates and configures the inner bar, and each public method then
 * forwards to it, so the bar exists before any caller can reach it.
 */
package com.welbenia.echurchesstudent.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.welbenia.echurchesstudent.R;

public class MyRatingBar extends LinearLayout {

    private RatingBar ratingBar;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_myratingbar, null);
        ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);
        // The cast requires the bar's parent inside the inflated layout to be a LinearLayout.
        LayoutParams linearParams = (LayoutParams) ratingBar.getLayoutParams(); //取控件当前的布局参数
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels, rounding to nearest; at density 2.0 this gives (int)(32.5) =
        // 32 px.
        linearParams.height = (int)(16.0f * scale + 0.5f); //控制高度
        ratingBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
        // Display only by default; setIsIndicator(false) makes it touchable.
        ratingBar.setIsIndicator(true);
        ratingBar.setStepSize(0.5f);    // 设置每次点亮的星的数量

        addView(view);
    }

    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
        ratingBar.setOnRatingBarChangeListener(listener);
    }

    public void setRating(float num) {
        ratingBar.setRating(num);
    }

    /**
     * The int is widened to float, so 3 lights three full stars.
     */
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
