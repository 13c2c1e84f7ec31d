/*
 * Reads four string extras in onCreate and shows them. The pay button hands the same four values
 * to PayService.pay. The boolean it returns picks the toast, the result code and the "from" extra,
 * and the screen then always replaces itself with OrderActivity.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import payment.PayService;

/**
 * Pays an order: shows the subject, body, price and order id from the extras, pays through the
 * payment service and then opens OrderActivity on the 已完成 (paid) or 未完成 (unpaid) tab.
 */
public class AlipayActivity extends BaseActivity {
	/**
	 * Copied from the launching intent in onCreate and read again by pay(), so the values shown
	 * are the values paid; an absent extra is null.
	 */
	private String subject, body, price, orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		subject = getIntent().getStringExtra("subject");
		body = getIntent().getStringExtra("body");
		price = getIntent().getStringExtra("price");
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.subject_txt)).setText(subject);
		((TextView) findViewById(R.id.body_txt)).setText(body);
		((TextView) findViewById(R.id.price_txt)).setText(price + "元");
		((TextView) findViewById(R.id.order_id_txt)).setText(orderId);
		((Button) findViewById(R.id.pay_button)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/**
	 * Paid sets RESULT_OK for the caller; either way OrderActivity opens with "from" telling it
	 * which tab to show, and this screen closes.
	 */
	private void pay() {
		// pay() takes the outcome straight from this call's return value.
		boolean paid = PayService.pay(orderId, subject, body, price);
		Intent i = new Intent(this, OrderActivity.class);
		if (paid) {
			showShortToast("支付成功");
			// Only the paid branch sets a result; on failure the caller gets the activity's
			// default result, RESULT_CANCELED.
			setResult(RESULT_OK);
			i.putExtra("from", "AlipaySuccess");
		} else {
			showShortToast("支付失败");
			i.putExtra("from", "AlipayFail");
		}
		startActivity(i);
		// finish() after startActivity, so Back from OrderActivity does not return to this pay
		// screen.
		finish();
	}
}
