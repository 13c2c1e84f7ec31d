/*
 * Keeps one list, attentions, shared by the adapter and both request callbacks. A pull-down
 * refresh reloads page 1 and replaces the list. Reaching the last visible row loads the next page
 * and appends it. cancelAttention removes a single row by position once the server confirms.
 * pageindex and isLastPage are changed before each request and read by the callbacks and the
 * scroll listener. Replies are JSON objects where retCode 0 marks success and the retObj array
 * holds Attention entries.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.widget.ListView;

import com.welbenia.echurchesstudent.adapter.AttentionAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.Attention;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.JSONUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的关注: the teachers the user follows, page by page (Api.getAttentions); each row can unfollow
 * through cancelAttention.
 */
public class AttentionActivity extends BaseActivity {

	private static final String TAG = "AttentionActivity";
	private PullToRefreshListView attention_pr_list;
	/**
	 * Shared by reference with AttentionAdapter, so it is only changed in place, each change
	 * followed by notifyDataSetChanged; it is never reassigned.
	 */
	private List<Attention> attentions = new ArrayList<Attention>();
	private AttentionAdapter attentionAdapter;

	/** Pages are numbered from 1; a page shorter than pagesize is the last. */
	private int pageindex = 1;
	private final int pagesize = 20;
	/**
	 * Set when a page returns fewer than pagesize rows; it stops the scroll listener from asking
	 * for more until a refresh resets it.
	 */
	private boolean isLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		attention_pr_list = (PullToRefreshListView) findViewById(R.id.attention_pr_list);
		attentionAdapter = new AttentionAdapter(this, attentions);
		attention_pr_list.getRefreshableView().setAdapter(attentionAdapter);
		attention_pr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getAttentions(true);
			}
		});
		attention_pr_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				// Without this check, every time the last row becomes visible would send another
				// request past the end.
				if (!isLastPage)
					getAttentions(false);
			}
		});
		// The first load goes through the refresh path, so page state starts at 1 and isLastPage
		// at false.
		getAttentions(true);
	}

	private void getAttentions(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			// A refresh restarts at page 1; a load-more works out the next page number before the
			// request, e.g. after pages 1 and 2 it asks for page 3.
			pageindex = 1;
			isLastPage = false;
		} else {
			pageindex++;
		}
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				if (isRefresh) {
					// The list is cleared here, in the callback, not before the request, so the
					// old rows stay visible until the new page 1 arrives.
					attentions.clear();
					attention_pr_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray array = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < array.length(); i++) {
							// Rows are appended in server order; getString gives each element's
							// JSON text to JSONUtils.
							attentions.add(JSONUtils.fromJson(array.getString(i), Attention.class));
						}
						// With pagesize 20, a page of 7 marks the end; a full page of 20 allows
						// one more request, which may come back empty and set the flag then.
						if (array.length() < pagesize) {
							isLastPage = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when retCode is not 0 or parsing failed, so a refresh that cleared the
				// list still redraws, as empty.
				attentionAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				// Only a refresh started the pull indicator, so only a refresh has to stop it.
				if (isRefresh) {
					attention_pr_list.onRefreshComplete();
				}
			}
		}).getAttentions(myApp.getUserid(), pageindex + "", pagesize + "");
	}

	/**
	 * 取消关注: iffocus "1" asks the server to unfollow (the flag is the current state, as in
	 * ClassDetailActivity.attendTeacher); the row is dropped only after retCode 0.
	 */
	public void cancelAttention(String teacherId, String iffocus, final int position) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						// position is the row index captured when the row asked for the request;
						// removal by index relies on the list order being unchanged until the
						// reply.
						attentions.remove(position);
						attentionAdapter.notifyDataSetChanged();
						showShortToast("已取消关注");
					} else {
						showShortToast("取消关注失败");
					}
				} catch (Exception e) {
					showShortToast("取消关注失败");
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				showShortToast("取消关注失败");
			}
		}).attenedTeacher(myApp.getUserid(), teacherId, iffocus, "Android");
	}
}
