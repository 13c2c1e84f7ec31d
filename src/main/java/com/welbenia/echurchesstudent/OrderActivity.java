/*
 * Lists the user's orders in one pull-to-refresh list, filtered by three tabs: all, unfinished and
 * finished. Tab clicks, pull-down and the incoming "from" extra set type and call
 * getMyOrders(true), which restarts at page 1. Reaching the last row calls getMyOrders(false) for
 * the next page until a short page marks the end. Fetched orders collect in the shared orders list
 * that AllOrderAdapter shows. Tapping a row opens ClassDetailActivity3 for a result, and its code
 * 101 closes this screen with RESULT_OK.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbenia.echurchesstudent.adapter.AllOrderAdapter;
import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.bean.MyOrder;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.JSONUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

	private static final String TAG = "OrderActivity";
	private Button back_button;// 返回
	private TextView all_txt;// 全部
	private TextView unfinished_txt;// 未完成
	private TextView finished_txt;// 已完成

	/**
	 * Underline bars under the all, unfinished and finished tabs; one is made visible when its tab
	 * is chosen, along with that tab's blue text.
	 */
	private View view1;
	private View view2;
	private View view3;

	private LinearLayout all_order_layout;// 全部

	private PullToRefreshListView all_pr_list;
	private ListView all_list;
	private List<MyOrder> orders;
	private AllOrderAdapter allOrderAdapter;

	/**
	 * Paging state shared by all fetches: pagenum is the 1-based page to request, pagesize the
	 * page length, and isLastPage blocks load-more once a page comes back short.
	 */
	private int pagenum = 1;
	private int pagesize = 20;
	private boolean isLastPage = false;
	/**
	 * Status filter sent with each query, "-1" for all, "0" for unfinished and "1" for finished,
	 * as the tab handlers set it; it starts on all.
	 */
	private String type = "-1";
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initViews();
		bindListener();
		ensure();
	}

	private void initViews() {
		back_button = (Button) findViewById(R.id.back_button);
		all_txt = (TextView) findViewById(R.id.all_txt);
		unfinished_txt = (TextView) findViewById(R.id.unfinished_txt);
		finished_txt = (TextView) findViewById(R.id.finished_txt);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);

		all_order_layout = (LinearLayout) findViewById(R.id.all_oder_layout);

		all_pr_list = (PullToRefreshListView) findViewById(R.id.all_pr_list);
	}

	private void bindListener() {
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 为列表添加下拉刷新和上拉加载更多事件
		all_pr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// Pull-down reloads page 1 of the current tab.
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyOrders(true);
			}
		});

		all_pr_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				// Load-more fires only while the end hasn't been seen, so scrolling to the bottom
				// after a short page sends no request.
				if (!isLastPage)
					getMyOrders(false);
			}
		});

		all_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter changes before the refresh so the query uses the new status; the old
				// rows stay until the reply clears them.
				type = "-1";
				getMyOrders(true);
				all_txt.setTextColor(getResources().getColor(R.color.blue_2d));
				view1.setVisibility(View.VISIBLE);
				all_order_layout.setVisibility(View.VISIBLE);
				unfinished_txt.setTextColor(getResources().getColor(R.color.black));
				finished_txt.setTextColor(getResources().getColor(R.color.black));
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
			}
		});

		unfinished_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "0";
				getMyOrders(true);
				unfinished_txt.setTextColor(getResources().getColor(R.color.blue_2d));
				view2.setVisibility(View.VISIBLE);
				all_txt.setTextColor(getResources().getColor(R.color.black));
				finished_txt.setTextColor(getResources().getColor(R.color.black));
				view1.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
				all_order_layout.setVisibility(View.VISIBLE);
			}
		});

		finished_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "1";
				getMyOrders(true);
				finished_txt.setTextColor(getResources().getColor(R.color.blue_2d));
				view3.setVisibility(View.VISIBLE);
				unfinished_txt.setTextColor(getResources().getColor(R.color.black));
				all_txt.setTextColor(getResources().getColor(R.color.black));
				view2.setVisibility(View.INVISIBLE);
				view1.setVisibility(View.INVISIBLE);
				all_order_layout.setVisibility(View.VISIBLE);
			}
		});
	}

	private void ensure() {
		orders = new ArrayList<MyOrder>();
		allOrderAdapter = new AllOrderAdapter(OrderActivity.this, orders);
		all_list = all_pr_list.getRefreshableView();
		all_list.setAdapter(allOrderAdapter);
		all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderActivity.this, ClassDetailActivity3.class);
				Bundle b = new Bundle();
				// Row positions count the list's header row, so position - 1 indexes orders; the
				// order's fields go into a LiveItem, and the order id and list index travel
				// separately in the bundle.
				LiveItem liveItem = new LiveItem();
				liveItem.setVideoname(orders.get(position - 1).getVideoname());
				liveItem.setVintro(orders.get(position-1).getVintro());

				liveItem.setUsername(orders.get(position-1).getUsername());
				liveItem.setTsubject(orders.get(position-1).getSubname());
				liveItem.setHeadpic(orders.get(position - 1).getHeadpic());
				liveItem.setImgurl(orders.get(position-1).getAdvantage());
				liveItem.setVideoid(orders.get(position - 1).getVideoid());
				liveItem.setUserid(orders.get(position - 1).getTeauserid());
				liveItem.setZbprice(orders.get(position - 1).getZbprice());
				liveItem.setStatus(orders.get(position - 1).getStatus());
				liveItem.setImgurl(orders.get(position - 1).getHeadpic());
				b.putSerializable("liveItem", liveItem);
				b.putString("orderId", orders.get(position - 1).getOrderid());
				b.putInt("position", position - 1);
				intent.putExtras(b);
				// Started for a result so onActivityResult can react when the detail screen
				// returns code 101.
				startActivityForResult(intent, 0);
			}

		});

		// A "from" extra of AlipaySuccess opens on the finished tab and AlipayFail on the
		// unfinished tab; any other value, or none, keeps the all tab.
		from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals("AlipaySuccess")) {
				type = "1";
				getMyOrders(true);
				finished_txt.setTextColor(getResources().getColor(R.color.blue_2d));
				view3.setVisibility(View.VISIBLE);
				unfinished_txt.setTextColor(getResources().getColor(R.color.black));
				all_txt.setTextColor(getResources().getColor(R.color.black));
				view2.setVisibility(View.INVISIBLE);
				view1.setVisibility(View.INVISIBLE);
				all_order_layout.setVisibility(View.VISIBLE);
			} else if (from.equals("AlipayFail")) {
				type = "0";
				getMyOrders(true);
				unfinished_txt.setTextColor(getResources().getColor(R.color.blue_2d));
				view2.setVisibility(View.VISIBLE);
				all_txt.setTextColor(getResources().getColor(R.color.black));
				finished_txt.setTextColor(getResources().getColor(R.color.black));
				view1.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
				all_order_layout.setVisibility(View.VISIBLE);
			}
		}
		// Loads page 1 of whichever type the branch above left selected.
		showProgressDialog();
		getMyOrders(true);
	}

	/**
	 * 我的订单查询
	 * 
	 * @param isRefresh
	 */
	private void getMyOrders(final boolean isRefresh) {
		// Refresh resets to page 1 and clears the end flag; load-more advances pagenum before the
		// request, so after pages 1 and 2 it asks for page 3.
		showProgressDialog();
		if (isRefresh) {
			pagenum = 1;
			isLastPage = false;
		} else {
			pagenum++;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, result);
				dismissProgressDialog();
				// On refresh the old rows are dropped only when the reply arrives, so they stay
				// visible during the request.
				if (isRefresh) {
					orders.clear();
					all_pr_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								orders.add(JSONUtils.fromJson(jsonArray.getString(i), MyOrder.class));
							}
							// Fewer rows than pagesize means no later page. With 45 orders, the
							// pages return 20, 20 and 5, and the 5 sets isLastPage. If the last
							// page holds exactly 20, the flag stays false, so one more request
							// returns an empty array and sets it then.
							if (jsonArray.length() < pagesize) {
								isLastPage = true;
							}
						}
					}
					// The empty message shows only when a refresh ends with no rows, including a
					// missing or non-zero retCode, not when a later page is empty.
					if (isRefresh && orders.size() == 0) {
						showShortToast("暂无订单！");
					}
					allOrderAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					dismissProgressDialog();
					allOrderAdapter.notifyDataSetChanged();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				if (isRefresh) {
					all_pr_list.onRefreshComplete();
				} else {
					// A failed load-more rolls pagenum back so the next attempt asks for the same
					// page; a failed refresh just stops the pull indicator.
					pagenum--;
				}
			}
		}).getMyOrders(myApp.getUserid(), "1", type, pagenum + "", pagesize + "");

	}

	/**
	 * 生成订单
	 */
	public void produceOrder(String packageidstr) {
		// Sends the order request for the given package ids and logs the reply; the outcome
		// changes no list state beyond hiding the dialog.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode")) {
						jsonObject.getInt("retCode");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).produceOrder(myApp.getUserid(), packageidstr);
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String orderid, final int position) {
		// position must be the order's index in orders; the row is removed and the list redrawn
		// only when the reply has retCode 0, and otherwise the list stays as it was.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				MyLog.i(TAG, result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							showShortToast("取消订单成功");
							orders.remove(position);
							allOrderAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).cancelOrder(orderid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 from the detail screen is handled: it passes RESULT_OK back to this
		// screen's caller and closes; other codes leave the list as it is.
		switch (resultCode) {
		case 101:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

}
