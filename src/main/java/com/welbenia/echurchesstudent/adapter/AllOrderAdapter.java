/*
 * Binds a list of MyOrder objects to rows of an order list. Each row inflates item_all_order once
 * and caches its child views in a ViewHolder kept in the row's tag. A row shows a rating, a paid
 * or unpaid label, the title, price, count and an image. Unpaid rows show a bottom bar whose pay
 * button opens AlipayActivity with the order's price, name, intro and id as extras. The cancel
 * button calls OrderActivity.cancelOrder with the order id and row position, so cancelling works
 * only when the adapter's context is that activity.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbenia.echurchesstudent.AlipayActivity;
import com.welbenia.echurchesstudent.OrderActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.bean.MyOrder;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.MyRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter{
	/**
	 * The context inflates rows and starts the payment screen, and is checked on each cancel click
	 * to reach OrderActivity.
	 */
	private Context context;
	/**
	 * Held by reference, and getCount and every bind read it live, so a caller that changes the
	 * list must call notifyDataSetChanged.
	 */
	private List<MyOrder> orders;
	private ImageLoader imageLoader;
	
	public AllOrderAdapter(Context context,List<MyOrder> orders){
		this.context = context;
		this.orders = orders;
		imageLoader = ImageLoader.getInstance();
		// The list must not be null, because size() is called on it here.
		MyLog.e("--00---", String.valueOf(orders.size()));
		
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than order identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no recycled view; otherwise its cached holder is
		// read back from the tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_all_order, null);
			holder.ratingbar = (MyRatingBar) convertView.findViewById(R.id.ratingbar);
			holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
			holder.ispay_txt = (TextView) convertView.findViewById(R.id.ispay_txt);
			holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			holder.paid_txt = (TextView) convertView.findViewById(R.id.paid_txt);
			holder.num_txt = (TextView) convertView.findViewById(R.id.num_txt);
			holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
			holder.pay_button = (Button) convertView.findViewById(R.id.pay_button);
			holder.cancel_order_bt = (Button) convertView.findViewById(R.id.cancle_order_bt);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getScore must not be null because trim() is called on it. A blank score shows no stars,
		// and a non-numeric score is logged and shows none either, so the row still binds.
		holder.ratingbar.setRating(0);
		if (orders.get(position).getScore().trim().length()!=0) {
			try {
				holder.ratingbar.setRating(Float.parseFloat(orders.get(position).getScore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// Status "0" shows the bottom bar with the pay and cancel buttons and the unpaid label;
		// status "1" hides the bar and shows the paid label.
		if ("0".equals(orders.get(position).getStatus())) {
			holder.bottom_layout.setVisibility(View.VISIBLE);
			holder.ispay_txt.setText("未支付");
		}else if("1".equals(orders.get(position).getStatus())){
			holder.bottom_layout.setVisibility(View.GONE);
			holder.ispay_txt.setText("已支付");
		}
		holder.title_txt.setText(orders.get(position).getVideoname());
		// getZbprice must not be null, because trim() is called on it; a blank price shows "￥0",
		// and "12" shows "￥12".
		if (orders.get(position).getZbprice().trim().length()==0) {
			holder.paid_txt.setText("￥0");
		}else{
			holder.paid_txt.setText("￥"+orders.get(position).getZbprice());
		}
		holder.num_txt.setText(orders.get(position).getDgcou());
		// A blank head picture loads a bundled drawable through the same loader, so a recycled row
		// never keeps an earlier row's picture.
		if (orders.get(position).getHeadpic().trim().length()==0) {
			String imageUrl = "drawable://2130837897";
			imageLoader.displayImage(imageUrl, holder.video_img, ImageLoaderOption.getOption());
		}else{
			imageLoader.displayImage(orders.get(position).getHeadpic(), holder.video_img, ImageLoaderOption.getOption());
		}
		// The listeners are replaced on every bind, so a click reads whichever order sits at this
		// row's bound position when it is clicked.
		holder.pay_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,AlipayActivity.class);
				i.putExtra("price", orders.get(position).getZbprice());
				i.putExtra("subject", orders.get(position).getVideoname());
				i.putExtra("body", orders.get(position).getVintro());
				i.putExtra("orderId", orders.get(position).getOrderid());
				context.startActivity(i);
			}
		});
		holder.cancel_order_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other context type the click does nothing.
				if (context instanceof OrderActivity) {
					OrderActivity o = (OrderActivity) context;
					o.cancelOrder(orders.get(position).getOrderid(), position);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		public MyRatingBar ratingbar;
		public RelativeLayout bottom_layout;
		public TextView ispay_txt;
		public TextView title_txt;
		public TextView paid_txt;
		public TextView num_txt;
		public ImageView video_img;
		public Button pay_button;
		public Button cancel_order_bt;
	}
}
