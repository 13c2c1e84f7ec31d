/*
 * Shows an unpaid order built from intent extras (price, order number, video name) and offers to
 * pay or cancel it. Paying starts the payment screen for result, and a RESULT_OK from it is passed
 * on to this screen's caller before this screen closes. Cancelling sends a cancel request for the
 * order number and closes the screen only when the request succeeds.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.log.MyLog;

public class UnPayActivity extends BaseActivity{
	private final String TAG = "UnPayActivity";
	private Button back_button;
	private String price,number;
	private TextView priceTxt;
	private TextView numberTxt;
	private TextView payTxt,cancelOrderTxt;
	private String body;
	private String videoName;
	private TextView videoNameTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_pay);
        
        price = getIntent().getStringExtra("price");
        // The order number comes from the "retMsg" extra; if it is null, the order line is not set
        // and cancel sends a null number.
        number = getIntent().getStringExtra("retMsg");
        videoName = getIntent().getStringExtra("videoName");
        body = getIntent().getStringExtra("body");
        back_button = (Button) findViewById(R.id.back_button);
        priceTxt = (TextView) findViewById(R.id.price_txt);
        numberTxt = (TextView) findViewById(R.id.dingdan_txt);
        
        videoNameTxt = (TextView) findViewById(R.id.video_name_txt);
        // videoName is set even if the extra is missing, while price and number are guarded by
        // null checks below.
        videoNameTxt.setText(videoName);
        cancelOrderTxt = (TextView)findViewById(R.id.cancel_order_txt);
        
        if(price!=null){
        	priceTxt.setText(price+"元");
        }
        if(number !=null){
        	String orderLabel = "订单号：";
        	String payHint = "请您尽快付款";
        	SpannableString ss = new SpannableString(orderLabel+number+payHint);
        	// Only the number is colored. Example: the label is 4 characters, so for number
        	// "12345" characters 4 to 9 get the red_e6 color and the label and hint keep the
        	// default color.
        	ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_e6)), orderLabel.length(), orderLabel.length()+number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	numberTxt.setText(ss);
        }
        
        payTxt = (TextView) findViewById(R.id.pay_txt);
        payTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The payment screen receives the same video name, body, price and order number
				// shown here.
				Intent i = new Intent(UnPayActivity.this, AlipayActivity.class);
				i.putExtra("subject", videoName);
				i.putExtra("body", body);
				//支付价格
				i.putExtra("price", price);
				//订单号
				i.putExtra("orderId", number);
				startActivityForResult(i, 0);
				
			}
		});
        cancelOrderTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelOrder();
				
			}
		});
        back_button.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		finish();
        	}
        });
    }
	
    public void cancelOrder(){
    	
    	showProgressDialog();
    	// On success the screen closes whatever the response says; on failure only the dialog is
    	// dismissed and the screen stays open.
    	Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, response);
                finish();
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				
			}
		});
    	api.cancelOrder(number, "2");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any other result code from the payment screen leaves this screen open so the user can
    	// retry or cancel.
    	if(resultCode == RESULT_OK){
    		setResult(RESULT_OK);
    		finish();
    	}
    }
}
