/*
 * Lets the user set a new password. Two fields must be non-blank and equal after trimming before
 * Api.changePassword is called with the stored user id, the stored current password and the new
 * one. If the response's retCode is 0, the new password replaces the one in the application object
 * and the screen closes; otherwise the server's retMsg is shown. The progress dialog from
 * BaseActivity covers the request.
 */
package com.welbenia.echurchesstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity{

    private static final String TAG = "ChangePasswordActivity";
    private Button back_button;
    private EditText newPasswordEdit;
    private EditText surePasswordEdit;
    private TextView finish_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        bindListeners();
    }

    private void initViews() {
        back_button = (Button) findViewById(R.id.back_button);
        newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
        surePasswordEdit = (EditText) findViewById(R.id.surePasswordEdit);
        finish_txt=(TextView) findViewById(R.id.finish_txt);
    }

    private void bindListeners() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        finish_txt.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		changePassword();
        	}
		});
    }
    
    /**
     * Checks run in order and stop at the first failure; for example, new "abc " and confirm "abc"
     * pass, because both are trimmed before comparing.
     */
    private void changePassword(){
    	if (newPasswordEdit.getText().toString().trim().length() == 0) {
            showShortToast("请输入新密码");
            return;
        }
        if (surePasswordEdit.getText().toString().trim().length() == 0) {
            showShortToast("请确认密码");
            return;
        }
        if (!(newPasswordEdit.getText().toString().trim()
        		.equals(surePasswordEdit.getText().toString().trim()))) {
            showShortToast("两次密码不同，请重新输入");
            return;
        }
        showProgressDialog();
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                MyLog.i(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs retCode to be present and equal to 0; a missing retCode falls
                    // to the else branch, where getString("retMsg") throws JSONException if that
                    // key is absent too.
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        showShortToast("密码修改成功！");
                        // Updated only after the server accepts, so the next change sends this
                        // value as the current password.
                        myApp.setPwd(newPasswordEdit.getText().toString().trim());
                        finish();
                    } else {
                        showShortToast(jsonObject.getString("retMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog was already dismissed above; dismissProgressDialog checks
                    // isShowing, so a second call does nothing.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).changePassword(myApp.getUserid(), myApp.getPwd(), newPasswordEdit.getText().toString().trim());
    }
}
