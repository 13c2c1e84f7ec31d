/*
 * Shared base for the app's screens. On creation it caches the application object and the
 * input-method service. When the system recreates the activity, it copies the user profile strings
 * and the student list from the saved bundle back into the application object, using the keys
 * onSaveInstanceState writes. Subclasses show and hide one lazily built progress dialog around
 * network calls, and the dialog is dismissed and cancelled whenever the activity pauses. It also
 * offers helpers for network availability, the soft keyboard, toasts, a back handler and the
 * package version code.
 */
package com.welbenia.echurchesstudent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.welbenia.echurchesstudent.bean.MyApplication;
import com.welbenia.echurchesstudent.bean.Student;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate; subclasses read and write the logged-in user's fields through it.
	 */
	public MyApplication myApp;

	/**
	 * Static, so one list is shared by every subclass instance; this is the list
	 * onSaveInstanceState saves, and onCreate refreshes it from the application after restoring.
	 */
	public static ArrayList<Student> studentlist;
	
	/**
	 * Built on the first showProgressDialog call and reused afterwards.
	 */
	protected ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取全局应用对象
		myApp = (MyApplication) getApplication();

		// Cached for onTouchEvent, so touch handling depends on super.onCreate having run.
		manager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

		// A non-null bundle means the activity is being recreated; each key written in
		// onSaveInstanceState is read back under the same name, and a missing key yields null.
		if (savedInstanceState != null) {
			myApp.setHxid(savedInstanceState.getString("hxid"));
			myApp.setHxpwd(savedInstanceState.getString("hxpwd"));
			myApp.setQq(savedInstanceState.getString("qq"));
			myApp.setSex(savedInstanceState.getString("sex"));
			myApp.setGname(savedInstanceState.getString("gname"));
			myApp.setSchname(savedInstanceState.getString("schname"));
			myApp.setIntro(savedInstanceState.getString("intro"));
			myApp.setGuid(savedInstanceState.getString("guid"));
			myApp.setUserid(savedInstanceState.getString("userid"));
			myApp.setPwd(savedInstanceState.getString("pwd"));
			myApp.setUsername(savedInstanceState.getString("username"));
			myApp.setMobile(savedInstanceState.getString("mobile"));
			myApp.setMail(savedInstanceState.getString("mail"));
			myApp.setNickname(savedInstanceState.getString("nickname"));
			myApp.setHeadpic(savedInstanceState.getString("headpic"));
			myApp.setGtype(savedInstanceState.getString("gtype"));
			myApp.setSchid(savedInstanceState.getString("schid"));
			myApp.setRegtime(savedInstanceState.getString("regtime"));
			myApp.setMoney(savedInstanceState.getString("money"));
			myApp.setStatus(savedInstanceState.getString("status"));
			// Raw cast of the serialized list, which is then copied into the static field so both
			// refer to the same list.
			myApp.setStudentlist((ArrayList) savedInstanceState
					.getSerializable("studentlist"));
			BaseActivity.studentlist = myApp.getStudentlist();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("hxid", myApp.getHxid());
		savedInstanceState.putString("hxpwd", myApp.getHxpwd());
		savedInstanceState.putString("qq", myApp.getQq());
		savedInstanceState.putString("sex", myApp.getSex());
		savedInstanceState.putString("gname", myApp.getGname());
		savedInstanceState.putString("schname", myApp.getSchname());
		savedInstanceState.putString("intro", myApp.getIntro());
		savedInstanceState.putString("guid", myApp.getGuid());
		savedInstanceState.putString("userid", myApp.getUserid());
		savedInstanceState.putString("pwd", myApp.getPwd());
		savedInstanceState.putString("username", myApp.getUsername());
		savedInstanceState.putString("mobile", myApp.getMobile());
		savedInstanceState.putString("mail", myApp.getMail());
		savedInstanceState.putString("nickname", myApp.getNickname());
		savedInstanceState.putString("headpic", myApp.getHeadpic());
		savedInstanceState.putString("gtype", myApp.getGtype());
		savedInstanceState.putString("schid", myApp.getSchid());
		savedInstanceState.putString("regtime", myApp.getRegtime());
		savedInstanceState.putString("money", myApp.getMoney());
		savedInstanceState.putString("status", myApp.getStatus());
		// Saves the static list rather than the one held by the application object.
		savedInstanceState.putSerializable("studentlist", studentlist);
	}
	
	public void showProgressDialog() {
		if (dialog == null) {
			// Indeterminate dialog with an empty title; the cancelable flag passed here is
			// overridden on the next two lines, so neither back nor an outside touch closes it.
			dialog = ProgressDialog.show(this, "", "数据加载中，请稍等", true, true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 隐藏加载框
	 */
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing and cancelling on pause keeps the dialog from outliving the visible screen;
		// the next showProgressDialog reuses the same instance.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			dialog.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		// Resets the notifier held by HXSDKHelper each time a screen of this type comes to the
		// foreground.
		HXSDKHelper.getInstance().getNotifier().reset();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 检查网络
	 */
	protected boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network; the second getActiveNetworkInfo call runs
		// only when the first was non-null.
		return connManager.getActiveNetworkInfo() != null ? connManager
				.getActiveNetworkInfo().isAvailable() : false;
	}

	/**
	 * 打开键盘
	 */
	protected void openKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles, so calling it while the keyboard is already open closes it instead.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭键盘
	 */
	protected void closeKeyboard() {
		// peekDecorView returns null if the window has no decor yet, and then nothing is hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 长提示
	 */
	protected void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短提示
	 */
	protected void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// 返回按钮
	public void back(View v) {
		finish();
	}

	InputMethodManager manager;

	/*
	 * 手指触碰其他，隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the first touch of a gesture hides the keyboard, and the event still goes to the
		// superclass for default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns 0 if the package lookup throws.
	 */
	protected static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
	
}
