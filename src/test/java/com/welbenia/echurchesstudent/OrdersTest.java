/*
 * Covers ordering a paid course and handling its order. Ordering from the live list creates an
 * unpaid order in the Store, the unpaid and payment screens show it, and OrderActivity lists,
 * filters by tab, cancels and pays orders. setUp signs UID in against a fresh server whose seed
 * holds the PAID and UNPAID orders for that user. tearDown clears PayService's test flag so a
 * forced successful payment never carries into the next test. Rows are found by predicate over the
 * raw adapter, headers included, and a load counts as finished once the activity's dialog is
 * hidden.
 */
package com.welbenia.echurchesstudent;

import static com.welbenia.echurchesstudent.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbenia.echurchesstudent.bean.LiveItem;
import com.welbenia.echurchesstudent.bean.MyOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import payment.PayService;

/** Ordering a paid course, paying through the payment stand-in, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * The two orders seeded for UID; UNPAID is priced 149, as the payment screen shows.
	 */
	private static final String UID = "13800000001", PAID = "DD20250301000001", UNPAID = "DD20250302000002";
	private AppServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = Harness.freshServer();
		main = Harness.signIn(UID, "123456");
	}

	@After
	public void tearDown() {
		PayService.setPaidForTest(false);
		Harness.tearDown();
	}

	@Test
	public void orderPaidCoursePayUnpaidThenCancelIt() {
		ListView live = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		int[] at = new int[1];
		// The lambda stores the position in at so the click below uses the row that was found.
		Harness.waitFor("C003 in the live list", 10000, () -> (at[0] = pos(live,
				o -> o instanceof LiveItem && ((LiveItem) o).getVideoid().equals("C003"))) >= 0);
		live.performItemClick(null, at[0], at[0]);
		ClassDetailActivity detail = Harness.open(main);
		// The order exists in the Store by the time UnPayActivity opens, with status "0" for
		// unpaid.
		detail.findViewById(R.id.baoming_txt).performClick();
		UnPayActivity unpay = Harness.open(detail);
		Store.Order order = server.store().orders.stream()
				.filter(o -> o.userid.equals(UID) && o.videoid.equals("C003")).findFirst().get();
		assertEquals("0", order.status);
		assertEquals("99元", text(unpay, R.id.price_txt));
		// The text is a Spanned whose one ForegroundColorSpan covers exactly the order id;
		// toString gives the plain text without the span.
		Spanned s = (Spanned) ((TextView) unpay.findViewById(R.id.dingdan_txt)).getText();
		assertEquals("订单号：" + order.orderid + "请您尽快付款", s.toString());
		ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
		assertEquals(order.orderid, s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());

		unpay.findViewById(R.id.pay_txt).performClick();
		// next polls, since the payment screen's start may follow an asynchronous step.
		Intent payIntent = next(unpay);
		AlipayActivity pay = Harness.<AlipayActivity>launch(payIntent).get();
		assertEquals("初一数学·有理数运算", text(pay, R.id.subject_txt));
		assertEquals("99元", text(pay, R.id.price_txt));
		assertEquals(order.orderid, text(pay, R.id.order_id_txt));
		// PayService's test flag is still false, so the payment fails with a toast and a result
		// code other than RESULT_OK.
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The result is handed back by hand; on a result other than RESULT_OK, the unpaid screen
		// stays open.
		shadowOf(unpay).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		assertFalse("unpaid leaves the unpaid screen open", unpay.isFinishing());

		// Even a failed payment opens OrderActivity, with the unfinished tab highlighted in
		// blue_2d.
		OrderActivity orders = Harness.open(pay);
		assertEquals(main.getResources().getColor(R.color.blue_2d), ((TextView) orders.findViewById(R.id.unfinished_txt)).getCurrentTextColor());
		ListView list = list(orders);
		Harness.waitFor("the new order under 未完成", 10000, () -> pos(list, id(order.orderid)) >= 0 && !orders.dialog.isShowing());
		Harness.settle(); // OrderActivity asks for the list twice when "from" is set
		// The unfinished tab lists only status "0" orders: the new order and UNPAID.
		assertEquals("[0, 0]", statuses(list).toString());
		// Tapping the cancel button on a row built for the new order cancels it on the server;
		// status "2" then drops it from the list.
		row(list, id(order.orderid)).findViewById(R.id.cancle_order_bt).performClick();
		Harness.waitFor("the cancelled row to go", 10000, () -> pos(list, id(order.orderid)) < 0);
		assertEquals("2", order.status);
		assertEquals(1, statuses(list).size());
		tab(orders, R.id.all_txt);
		assertEquals("the cancelled order is gone from 全部", "[" + UNPAID + ", " + PAID + "]", ids(list).toString());
	}

	@Test
	public void tabsFromMeFilterByStatusAndSayWhenEmpty() {
		// The order row is reached through the avatar, then MeActivity and its MeFragment, whose
		// view appears only once the fragment is attached.
		main.findViewById(R.id.user_image_round).performClick();
		MeActivity me = Harness.open(main);
		Harness.waitFor("MeFragment", 5000, () -> me.findViewById(R.id.order_layout) != null);
		me.findViewById(R.id.order_layout).performClick();
		OrderActivity orders = Harness.open(me);
		ListView list = list(orders);
		// The default tab shows every order, newest first.
		loaded(orders);
		assertEquals("[" + UNPAID + ", " + PAID + "]", ids(list).toString());
		tab(orders, R.id.unfinished_txt);
		assertEquals("[" + UNPAID + "]", ids(list).toString());
		tab(orders, R.id.finished_txt);
		assertEquals("[" + PAID + "]", ids(list).toString());
		// Changing UNPAID to "2" in the Store before reloading leaves the unfinished tab empty,
		// and an empty result toasts a message.
		server.store().order(UNPAID).status = "2";
		tab(orders, R.id.unfinished_txt);
		assertEquals(0, ids(list).size());
		assertEquals("暂无订单！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelKeepsTheRowUnlessTheServerCancels() {
		OrderActivity orders = orders();
		ListView list = list(orders);
		// Paying UNPAID on the server first, which sets status "1", makes the server refuse the
		// cancel. The row stays both at once and after the reply, and no success toast is shown.
		server.store().payOrder(UNPAID);
		row(list, id(UNPAID)).findViewById(R.id.cancle_order_bt).performClick();
		assertTrue(pos(list, id(UNPAID)) >= 0);
		loaded(orders);
		assertTrue("a refused cancel keeps the row", pos(list, id(UNPAID)) >= 0);
		assertEquals("1", server.store().order(UNPAID).status);
		assertFalse(ShadowToast.showedToast("取消订单成功"));
	}

	@Test
	public void failedRefreshStopsTheSpinner() {
		OrderActivity orders = orders();
		PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.all_pr_list);
		Harness.stopServer();
		Harness.pull(ptr);
		// The pull starts the spinner at once; the failed request must stop it.
		assertTrue(ptr.isRefreshing());
		Harness.waitFor("the spinner to stop", 10000, () -> !ptr.isRefreshing());
	}

	@Test
	public void unpaidScreenCancelsOnTheServerAndCloses() {
		// retMsg carries the order id and price carries its amount; cancelling sets the Store
		// status to "2" and closes the screen.
		UnPayActivity unpay = Harness.<UnPayActivity>launch(new Intent(main, UnPayActivity.class)
				.putExtra("retMsg", UNPAID).putExtra("price", "149")).get();
		unpay.findViewById(R.id.cancel_order_txt).performClick();
		Harness.waitFor("the screen to close", 10000, unpay::isFinishing);
		assertEquals("2", server.store().order(UNPAID).status);
	}

	@Test
	public void rowPayButtonOpensPaymentForThatRowsOrder() {
		OrderActivity orders = orders();
		// A row's own pay button opens payment with that row's order id and price.
		row(list(orders), id(UNPAID)).findViewById(R.id.pay_button).performClick();
		AlipayActivity pay = Harness.open(orders);
		assertEquals("149元", text(pay, R.id.price_txt));
		assertEquals(UNPAID, text(pay, R.id.order_id_txt));
	}

	@Test
	public void orderRowOpensDetailWhosePayRowPaysOnlyThroughTheTestCall() {
		OrderActivity orders = orders();
		ListView list = list(orders);
		int paidAt = pos(list, id(PAID));
		list.performItemClick(null, paidAt, paidAt);
		ClassDetailActivity3 paid = Harness.open(orders);
		// A paid order's detail hides the ordering row; an unpaid order's detail shows it.
		assertEquals(View.GONE, paid.findViewById(R.id.baoming_layout).getVisibility());

		int at = pos(list, id(UNPAID));
		list.performItemClick(null, at, at);
		Intent detailIntent = next(orders);
		ClassDetailActivity3 detail = Harness.<ClassDetailActivity3>launch(detailIntent).get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.baoming_layout).getVisibility());
		LinearLayout lessons = detail.findViewById(R.id.kcb_detail_layout);
		// The three lessons are added as children of kcb_detail_layout, and the seeded follow
		// shows as "取消关注".
		Harness.waitFor("lessons and follow state", 10000, () -> lessons.getChildCount() == 3 && text(detail, R.id.attend_btn).equals("取消关注"));
		detail.findViewById(R.id.attend_btn).performClick();
		Harness.waitFor("unfollow", 10000, () -> text(detail, R.id.attend_btn).equals("+关注"));
		assertNull(server.store().follow(UID, "T001"));
		detail.findViewById(R.id.teacher_layout).performClick();
		assertEquals("T001", next(detail).getStringExtra("teacherId"));

		detail.findViewById(R.id.paid_layout).performClick();
		Intent payIntent = next(detail);
		assertEquals(UNPAID, payIntent.getStringExtra("orderId"));
		AlipayActivity pay = Harness.<AlipayActivity>launch(payIntent).get();
		// Set only now, so just this click succeeds: the payment screen returns RESULT_OK and
		// opens OrderActivity on the finished tab.
		PayService.setPaidForTest(true);
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		OrderActivity done = Harness.open(pay);
		assertEquals(main.getResources().getColor(R.color.blue_2d), ((TextView) done.findViewById(R.id.finished_txt)).getCurrentTextColor());

		// Results are relayed one hop at a time. RESULT_OK makes the detail return 101, and 101
		// makes the order list finish with RESULT_OK.
		shadowOf(detail).receiveResult(payIntent, Activity.RESULT_OK, null);
		assertEquals(101, shadowOf(detail).getResultCode());
		shadowOf(orders).receiveResult(detailIntent, 101, null);
		assertTrue(orders.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
	}

	/**
	 * Launches the order list and waits for its first load before handing it to the test.
	 */
	private OrderActivity orders() {
		OrderActivity o = Harness.<OrderActivity>launch(new Intent(main, OrderActivity.class)).get();
		loaded(o);
		return o;
	}

	private static void loaded(OrderActivity o) {
		// dialog is the activity's loading dialog; it is hidden once a reply has been handled,
		// whether it succeeded or failed.
		Harness.waitFor("the orders", 10000, () -> !o.dialog.isShowing());
	}

	private static void tab(OrderActivity o, int tab) {
		o.findViewById(tab).performClick();
		loaded(o);
	}

	/**
	 * Polls until the activity starts a screen, since some starts follow a server reply.
	 */
	private static Intent next(Activity from) {
		Intent[] next = new Intent[1];
		Harness.waitFor("a screen", 10000, () -> (next[0] = Harness.nextStarted(from)) != null);
		return next[0];
	}

	private static ListView list(OrderActivity o) {
		return ((PullToRefreshListView) o.findViewById(R.id.all_pr_list)).getRefreshableView();
	}

	private static Predicate<Object> id(String orderid) {
		// The instanceof check skips header and footer positions, whose items are not orders.
		return o -> o instanceof MyOrder && ((MyOrder) o).getOrderid().equals(orderid);
	}

	/** The list position (header rows counted) of the first row matching, or -1. */
	private static int pos(ListView list, Predicate<Object> match) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (match.test(a.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static View row(ListView list, Predicate<Object> match) {
		// Builds a fresh view with a null convertView for the matching item; the cancel and pay
		// tests click buttons on this view, not on the on-screen row.
		return list.getAdapter().getView(pos(list, match), null, list);
	}

	/**
	 * Collects the order rows in list order, skipping header and footer rows; ids and statuses map
	 * this list.
	 */
	private static List<MyOrder> orders(ListView list) {
		List<MyOrder> r = new ArrayList<MyOrder>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof MyOrder) {
				r.add((MyOrder) list.getAdapter().getItem(i));
			}
		}
		return r;
	}

	private static List<String> ids(ListView list) {
		List<String> r = new ArrayList<String>();
		orders(list).forEach(o -> r.add(o.getOrderid()));
		return r;
	}

	private static List<String> statuses(ListView list) {
		List<String> r = new ArrayList<String>();
		orders(list).forEach(o -> r.add(o.getStatus()));
		return r;
	}
}
