/*
 * Base for the app's fragments: it carries the profile fields held on MyApplication across
 * fragment re-creation and offers one reusable blocking progress dialog. onSaveInstanceState
 * copies each profile string from myApp into the bundle under a fixed key, and onCreate, when
 * handed a saved bundle, writes them back under the same keys, so the two key lists must change
 * together. Subclasses call showProgressDialog before a request and dismissProgressDialog when it
 * ends.
 */
package com.welbenia.echurchesstudent.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welbenia.echurchesstudent.bean.MyApplication;
import com.welbenia.echurchesstudent.bean.Student;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

	public MyApplication myApp;
	protected ProgressDialog dialog;
	/**
	 * Static, so every instance shares it; onCreate sets it only when restoring, and
	 * onSaveInstanceState saves this field rather than myApp's list.
	 */
	public static ArrayList<Student> studentlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned in onCreate, so myApp is null before onCreate runs; subclasses can read it from
		// onCreateView onward.
		myApp = (MyApplication) getActivity().getApplication();
		// A null bundle means a fresh start and leaves myApp as it is; a key absent from a
		// restored bundle sets that field to null.
		if(savedInstanceState != null){			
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
		// Unchecked cast: the bundle holds whatever onSaveInstanceState stored under this key,
		// which is the static studentlist.
		myApp.setStudentlist((ArrayList<Student>) savedInstanceState.getSerializable("studentlist"));
		studentlist = myApp.getStudentlist();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("hxid", myApp.getHxid());
		outState.putString("hxpwd", myApp.getHxpwd());
		outState.putString("qq", myApp.getQq());
		outState.putString("sex", myApp.getSex());
		outState.putString("gname", myApp.getGname());
		outState.putString("schname", myApp.getSchname());
		outState.putString("intro", myApp.getIntro());
		outState.putString("guid", myApp.getGuid());
		outState.putString("userid", myApp.getUserid());
		outState.putString("pwd", myApp.getPwd());
		outState.putString("username", myApp.getUsername());
		outState.putString("mobile", myApp.getMobile());
		outState.putString("mail", myApp.getMail());
		outState.putString("nickname", myApp.getNickname());
		outState.putString("headpic", myApp.getHeadpic());
		outState.putString("gtype", myApp.getGtype());
		outState.putString("schid", myApp.getSchid());
		outState.putString("regtime", myApp.getRegtime());
		outState.putString("money", myApp.getMoney());
		outState.putString("status", myApp.getStatus());
		outState.putSerializable("studentlist", studentlist);
	}
	/**
	 * Creates the dialog on first use and reshows that same instance afterwards, so repeated calls
	 * never stack dialogs.
	 */
	public void showProgressDialog() {
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), "", "数据加载中，请稍等",
					true, true);
			// With both flags off, neither an outside touch nor the back key closes it; only
			// dismissProgressDialog does.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			if (!dialog.isShowing())
				dialog.show();
		}

	}
	// 隐藏ProgressDialog
	public void dismissProgressDialog() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}
}
