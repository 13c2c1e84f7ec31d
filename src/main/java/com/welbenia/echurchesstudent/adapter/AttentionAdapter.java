/*
 * Binds followed-teacher entries (Attention) to item_attention rows, with a ViewHolder cached in
 * each row's tag for reuse. Each row shows the teacher's name, the subject followed by a teacher
 * label, the follower and course counts, and a head picture or a bundled default. The unfollow
 * button calls AttentionActivity.cancelAttention with the teacher id, the fixed argument "1" and
 * the row position, but only when the adapter's context is that activity.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbenia.echurchesstudent.AttentionActivity;
import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.bean.Attention;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttentionAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference and read on every bind, so changes need notifyDataSetChanged to show.
	 */
	private List<Attention> attentions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	
	public AttentionAdapter(Context context,List<Attention> attentions){
		this.context = context;
		this.attentions = attentions;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed in; otherwise the cached
		// holder comes from the tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_attention, null);
			holder.teaname_txt = (TextView) convertView.findViewById(R.id.teaname_txt);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			holder.num_txt = (TextView) convertView.findViewById(R.id.num_txt);
			holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
			holder.cancelAttenBt = (Button) convertView.findViewById(R.id.cancleAttenBt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.teaname_txt.setText(attentions.get(position).getTeaname());
		holder.intro_txt.setText(attentions.get(position).getSubname()+" 老师");
		// With attcou "5" and subcou "3", the text is "关注(5)  课程(3)".
		holder.num_txt.setText("关注("+attentions.get(position).getAttcou()+")"+"  课程("+attentions.get(position).getSubcou()+")");
		// getHeadpic must not be null, because trim() is called on it; an empty or whitespace-only
		// value uses the bundled default image.
		if (attentions.get(position).getHeadpic().trim().length()==0) {
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, holder.video_img, ImageLoaderOption.getOption());
		}else{
			imageLoader.displayImage(attentions.get(position).getHeadpic(), holder.video_img, ImageLoaderOption.getOption());
		}
		// The listener is reset on each bind so that a recycled row acts on its current position.
		holder.cancelAttenBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof AttentionActivity) {
					AttentionActivity a = (AttentionActivity) context;
					// The same second argument "1" is passed for every row.
					a.cancelAttention(attentions.get(position).getTeacherid(), "1", position);
				}
			}
		});
		return convertView;
	}
	
	
	private class ViewHolder {
		public TextView teaname_txt;
		public TextView intro_txt;
		public TextView num_txt;
		public ImageView video_img;
		public Button cancelAttenBt;
	}

}
