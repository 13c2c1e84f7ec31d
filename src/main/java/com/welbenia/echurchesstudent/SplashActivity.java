/*
 * Runs the launch screen: it fades in the layout, asks the server for version info and then either
 * goes on to LoginActivity or offers an APK update. onStart posts message 1 to the handler, which
 * calls checkVersion. A reply that counts as current posts message 2, which calls skip. An older
 * install shows a download dialog, and a finished download opens the system installer. onDestroy
 * nulls the handler, and the callbacks test for that to ignore replies that arrive late. Failed or
 * unrecognised replies show a toast, then open LoginActivity after a delay.
 */
package com.welbenia.echurchesstudent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.api.FileCallBack;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	
	private RelativeLayout rootLayout;
	private ProgressDialog m_pDialog;
	private String filePath;
	private HttpHandler<File> httpHandler;
	/**
	 * Message 1 runs checkVersion and message 2 runs skip, both on the main thread.
	 */
	Handler handler = new Handler(){  
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:{
				checkVersion();
				break;
			}case 2:{
				skip();
				break;
			}
			default:
				break;
			}
		} 
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		
		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
	    AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
	    aa.setDuration(1500);
		rootLayout.startAnimation(aa);
		// This horizontal dialog is built once and reused for each download. Its cancel button
		// stops the running download through httpHandler, then calls checkVersion, which requests
		// the version again and shows the prompt again.
		m_pDialog = new ProgressDialog(SplashActivity.this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pDialog.setTitle("下载进度");
		m_pDialog.setProgress(0);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
				checkVersion();
			}   
		});
	}
	
	public void skip(){
		startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onStart() {
		// Because this is posted on every start, checkVersion also reruns when the user returns
		// from the Wi‑Fi settings screen opened by the no-network dialog.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
		super.onStart();
	}
	public void checkVersion() {
		// With no network the user can only open Wi‑Fi settings or close the activity, because the
		// dialog is not cancelable.
		if (!isOpenNetwork()) {
			new AlertDialog.Builder(SplashActivity.this).setTitle("网络设置")
					.setMessage("开启网络?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SplashActivity.this.startActivity(new Intent(
									Settings.ACTION_WIFI_SETTINGS));
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SplashActivity.this.finish();
						}
					}).setCancelable(false).setIcon(0).show();
		} else {
			Api api = new Api(SplashActivity.this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					if (isFinishing() || handler == null) return;
					Log.e("version", response);
					try {
						final JSONObject json = new JSONObject(response);
						int reCode = json.getInt("reCode");
						if (reCode == 0) {
							// versionnum stays -1 when reObj is empty or lacks "varsionnum", so
							// any installed code of -1 or more counts as current. Example:
							// installed 5 against server 5 goes to login, while against server 6
							// it takes the update branch.
							int versionnum = -1;
							if(json.getJSONArray("reObj").length() > 0){
								if(json.getJSONArray("reObj").getJSONObject(0).has("varsionnum")){
									versionnum = json.getJSONArray("reObj").getJSONObject(0).getInt("varsionnum");
								}
							}
							int versionCode = SplashActivity.getVersionCode(SplashActivity.this);
							if (versionCode >= versionnum) {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							} else {
								// Status 0 offers an optional update whose cancel goes on to
								// login. Status 1 forces the update, and its other button exits
								// the process. Any other status, or none, is handled as a failed
								// request.
								if(json.getJSONArray("reObj").length() > 0){
									if(json.getJSONArray("reObj").getJSONObject(0).has("status")){
										int status = json.getJSONArray("reObj").getJSONObject(0).getInt("status");
										if(status == 0){
											new AlertDialog.Builder(SplashActivity.this)
											.setTitle("软件更新").setMessage("检测到新版本，点击下载")
											.setPositiveButton("下载新版本", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													try {
														String downloadUrl = json.getJSONArray(
																"reObj").getJSONObject(0)
																.getString("url");
														Log.i("test", downloadUrl);
														File file = new File(getUploadMediaPath());
														if (!file.exists()) {
															file.mkdirs();
														}
														// Each download is written to the same fixed file
														// name inside the directory from getUploadMediaPath.
														filePath = file.getAbsolutePath()+ "/EChurchesStudent.apk";
														Log.i("test", filePath);
														m_pDialog.show();
														Api api = new Api(SplashActivity.this,
																new FileCallBack() {
															@Override
															public void onSuccess(String response) {
																if (m_pDialog.isShowing()) {
																	m_pDialog.dismiss();
																}
																Log.i("test", "response=" + response);
																// A finished download opens the saved file with the
																// package-archive MIME type, then finishes this
																// activity and exits the process.
																Intent intent = new Intent(Intent.ACTION_VIEW);
																intent.setDataAndType(
																		Uri.fromFile(new File(filePath)),
																		"application/vnd.android.package-archive");
																startActivity(intent);
																finish();
																System.exit(0);
															}
															@Override
															public void onLoading(long total,
																	long current) {
																Log.i("test", current + "");
																// The ratio is computed in float before it is
																// truncated: 512 of 2048 bytes gives 0.25 * 100 =
																// 25. Integer division would give 0 for every
																// partial download.
																int progress = (int) ((float)current / (float)total * 100);
																m_pDialog.setProgress(progress);
															}
															@Override
															public void onFailure(String message) {
																Log.i("test", "message=" + message);
																Toast.makeText(SplashActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																if (m_pDialog.isShowing()) {
																	m_pDialog.dismiss();
																}
																// A failed download calls checkVersion again, which
																// repeats the version request and the update prompt.
																checkVersion();
															}
														});
														// The handle is kept so the progress dialog's cancel
														// button can stop this download.
														httpHandler = api
																.downLoadAPK(
																		downloadUrl,
																		filePath);
													} catch (JSONException e) {
														Toast.makeText(SplashActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
													}
												}
											})
											.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													skip();
												}
											}).setCancelable(false).show();
										}
										else if(status == 1){
											new AlertDialog.Builder(SplashActivity.this)
											.setTitle("软件更新").setMessage("检测到重要版本更新，请先下载更新！")
											.setPositiveButton("下载新版本", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													try {
														String downloadUrl = json.getJSONArray(
																"reObj").getJSONObject(0)
																.getString("url");
														Log.i("test", downloadUrl);
														File file = new File(getUploadMediaPath());
														if (!file.exists()) {
															file.mkdirs();
														}
														filePath = file.getAbsolutePath()+ "/EChurchesStudent.apk";
														Log.i("test", filePath);
														m_pDialog.show();
														Api api = new Api(SplashActivity.this,
																new FileCallBack() {
															@Override
															public void onSuccess(String response) {
																if (m_pDialog.isShowing()) {
																	m_pDialog.dismiss();
																}
																Log.i("test", "response=" + response);
																Intent intent = new Intent(Intent.ACTION_VIEW);
																intent.setDataAndType(
																		Uri.fromFile(new File(filePath)),
																		"application/vnd.android.package-archive");
																startActivity(intent);
																finish();
																System.exit(0);
															}
															@Override
															public void onLoading(long total,
																	long current) {
																Log.i("test", current + "");
																int progress = (int) ((float)current / (float)total * 100);
																m_pDialog.setProgress(progress);
															}
															@Override
															public void onFailure(String message) {
																Log.i("test", "message=" + message);
																Toast.makeText(SplashActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																if (m_pDialog.isShowing()) {
																	m_pDialog.dismiss();
																}
																checkVersion();
															}
														});
														httpHandler = api
																.downLoadAPK(
																		downloadUrl,
																		filePath);
													} catch (JSONException e) {
														Toast.makeText(SplashActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
													}
												}
											})
											.setNegativeButton("退出", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													finish();
													System.exit(0);
												}
											}).setCancelable(false).show();
										} else {
											// Unknown status values go to onFailure and get the
											// same toast and delayed move to login.
											onFailure(response);
										}
									} else {
										onFailure(response);
									}
								}
							}
						
						} else {
							onFailure(response);
						}
					} catch (JSONException e) {
						onFailure(response);
					}
				}
				@Override 
				public void onFailure(String message) {
					// This guard and the one in onSuccess make replies arriving after onDestroy do
					// nothing.
					if (isFinishing() || handler == null) return;
					Toast.makeText(SplashActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();

					// The Timer runs as a daemon. After 4000 ms it opens LoginActivity and
					// finishes this screen.
					Timer t = new Timer(true);
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							Intent i = new Intent(SplashActivity.this, LoginActivity.class);
							startActivity(i);
							SplashActivity.this.finish();
						}
					}, 4000);
				}
				
			});
			api.getVersionInfo("");
		}
	}
	public String getUploadMediaPath() {
		// Creates the echurchesstudent folder under external storage if it is absent, and returns
		// its absolute path. The download code checks the result again with exists and mkdirs.
		File f = new File(Environment.getExternalStorageDirectory()+ "/echurchesstudent/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
		// The callbacks check this null value, so version replies are dropped once the activity is
		// destroyed.
		if (handler != null) {  
			handler = null;  
		}
		super.onDestroy();
	}

}
