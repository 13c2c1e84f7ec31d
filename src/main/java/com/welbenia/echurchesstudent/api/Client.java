/*
 * Static gateway for all network calls, built on two shared HTTP clients. afinal's FinalHttp
 * carries form posts and file downloads, and xUtils' HttpUtils carries multipart posts. Each call
 * resets the shared client's timeout to 50000 ms before sending and returns at once; the outcome
 * is delivered through the callback passed in.
 */
package com.welbenia.echurchesstudent.api;

import android.content.Context;

import com.welbenia.echurchesstudent.log.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class Client {

	/**
	 * Both URLs are read from system properties once, when the class loads, and fall back to the
	 * built-in defaults; a property set later has no effect.
	 */
	public static final String BASE_URL = System.getProperty("echurches.base_url", "http://api.example/ashx/extcomm.ashx");
	public static final String BASE_ASP_URL_DOWNLOAD = System.getProperty("echurches.download_url", "http://download.example/info/info.aspx");

	static String TAG = "Client";

	private static FinalHttp fh = new FinalHttp();
	private static HttpUtils hu = new HttpUtils();

	public static HttpHandler<File> download(Context context,String url, String target, AjaxCallBack<File> callBack) {
		MyLog.i(TAG, "下载APK download");
		fh.configTimeout(50000);
		return fh.download(url, target, callBack);
	}

	public static void post_all(String url, Context context, AjaxParams params, AjaxCallBack<?> callback) {
		MyLog.i(TAG,"post_all="+url);
		fh.configTimeout(50000);
		fh.post(url, params, callback);
	}
	
	public static com.lidroid.xutils.http.HttpHandler<Object> post_file(String url,
			Context context, RequestParams params, RequestCallBack<Object> callBack) {
		
		hu.configTimeout(50000);
		return hu.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
	
}
