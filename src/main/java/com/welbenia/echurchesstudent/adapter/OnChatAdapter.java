/*
 * init replaces the message list with the one PublicChatManager or PrivateChatManager holds for
 * the given user, then redraws and jumps to the last row. Each row shows the sender name, the
 * message time as HH:mm:ss in the default locale, and the text. A ViewHolder kept in the row's tag
 * saves the view lookups on recycled rows.
 */
package com.welbenia.echurchesstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbenia.echurchesstudent.R;
import com.welbenia.echurchesstudent.chat.AbsChatMessage;
import com.welbenia.echurchesstudent.chat.PrivateChatManager;
import com.welbenia.echurchesstudent.chat.PublicChatManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backs the live room's chat list. init(userId, listView) loads the public messages when userId
 * is -1000 (no user selected), otherwise the private messages with that user, and scrolls the
 * list to the newest one.
 */
public class OnChatAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty until init runs; after that it is whatever list the chat manager returns, and this
	 * class never adds to it.
	 */
	private List<AbsChatMessage> msgs = new ArrayList<AbsChatMessage>();
	/**
	 * One formatter per adapter, used only from getView; a message sent at 9:05:30 shows as
	 * 09:05:30.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	public OnChatAdapter(Context context) {
		this.context = context;
	}

	public void init(long userId, ListView listView) {
		if (userId == -1000) {
			// -1000 picks the public list; any other id picks the private list kept for that user
			// id.
			msgs = PublicChatManager.getIns().getMsgList();
		} else {
			msgs = PrivateChatManager.getIns().getMsgList(userId);
		}
		// notifyDataSetChanged runs before setSelection so the list already has the new count when
		// it moves to index size - 1.
		notifyDataSetChanged();
		listView.setSelection(msgs.size() - 1);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the list decides the row's layout params rather than
			// item_chat's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, null);
			holder.name_txt = (TextView) convertView.findViewById(R.id.chat_name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.chat_time_txt);
			holder.msg_txt = (TextView) convertView.findViewById(R.id.chat_msg_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AbsChatMessage msg = msgs.get(position);
		holder.name_txt.setText(msg.getmSendName());
		// getTime is read as milliseconds since the epoch, as java.util.Date expects.
		holder.time_txt.setText(timeFormat.format(new Date(msg.getTime())));
		holder.msg_txt.setText(msg.getMsg());
		return convertView;
	}

	private class ViewHolder {
		public TextView name_txt;
		public TextView time_txt;
		public TextView msg_txt;
	}
}
