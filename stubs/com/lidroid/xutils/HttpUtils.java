/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. HttpUtils does real HTTP through OkHttp.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests whose body text goes to RequestCallBack.onSuccess, on the main thread.
 */
public class HttpUtils {
	/**
	 * Until configTimeout is called, OkHttp's 10-second default timeouts apply, unlike xUtils,
	 * whose HttpUtils starts at 15 seconds.
	 */
	private OkHttpClient client = new OkHttpClient();

	/** Sets the connect, read and write timeouts in milliseconds. */
	public void configTimeout(int timeout) {
		if (client.connectTimeoutMillis() != timeout) {
			client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
		}
	}

	/** Sends params to url; the response body text becomes ResponseInfo.result. */
	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, final String url, RequestParams params, final RequestCallBack<T> callBack) {
		// A null params throws here, unlike xUtils, which then sends no body.
		Call call = client.newCall(new Request.Builder().url(url).method(method.name(), params.toBody()).build());
		final HttpHandler<T> h = new HttpHandler<T>(call);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try (ResponseBody body = response.body()) {
					if (!response.isSuccessful()) {
						String msg = "HTTP " + response.code() + " " + response.message() + " from " + url;
						fail(new HttpException(msg, null), msg);
					} else {
						final T text = (T) body.string();
						deliver(() -> callBack.onSuccess(new ResponseInfo<T>(text)));
					}
				} catch (IOException e) {
					onFailure(call, e);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				String msg = e.getMessage() != null ? e.getMessage() : e + " from " + url;
				fail(new HttpException(msg, e), msg);
			}

			private void fail(final HttpException error, final String msg) {
				deliver(() -> callBack.onFailure(error, msg));
			}

			/** Runs r on the main thread unless the request has been cancelled by then. */
			private void deliver(final Runnable r) {
				new Handler(Looper.getMainLooper()).post(() -> {
					if (!h.isCancelled()) {
						r.run();
					}
				});
			}
		});
		return h;
	}
}
