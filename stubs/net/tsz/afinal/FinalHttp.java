/*
 * Stand-in for the afinal library (net.tsz.afinal): a small working replacement of it for this app,
 * written from the app's calls. FinalHttp does real HTTP through OkHttp.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form POSTs and file downloads; every callback is delivered on the main thread.
 */
public class FinalHttp {
	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private OkHttpClient client = new OkHttpClient();

	/** Sets the connect, read and write timeouts in milliseconds. */
	public void configTimeout(int timeout) {
		if (client.connectTimeoutMillis() != timeout) {
			client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
		}
	}

	/** Posts the params as a UTF-8 form; the body text goes to onSuccess. */
	@SuppressWarnings("unchecked")
	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, params.toFormString())).build();
		Call call = client.newCall(request);
		final HttpHandler<Object> h = new HttpHandler<Object>(call);
		start(h, call, cb, body -> {
			String text = body.string();
			deliver(h, () -> cb.onSuccess(text));
		});
	}

	/** Streams url into the file target, reporting progress; the file goes to onSuccess. */
	public HttpHandler<File> download(String url, String target, final AjaxCallBack<File> callBack) {
		Request request = new Request.Builder().url(url).build();
		Call call = client.newCall(request);
		final HttpHandler<File> h = new HttpHandler<File>(call);
		final File file = new File(target);
		start(h, call, callBack, body -> {
			long total = body.contentLength(), current = 0, last = 0;
			try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					current += n;
					if (System.currentTimeMillis() - last >= 100) {
						last = System.currentTimeMillis();
						loading(h, callBack, total, current);
					}
				}
			} catch (IOException e) {
				file.delete();
				throw e;
			}
			loading(h, callBack, total, current);
			deliver(h, () -> callBack.onSuccess(file));
		});
		return h;
	}

	/** Reads a successful response body. */
	private interface Body {
		void read(ResponseBody body) throws IOException;
	}

	/**
	 * No onStart notice is given here, unlike afinal, which calls the callback's onStart before
	 * the request runs.
	 */
	private static void start(final HttpHandler<?> h, Call call, final AjaxCallBack<?> cb, final Body reader) {
		final String url = call.request().url().toString();
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try (ResponseBody body = response.body()) {
					if (!response.isSuccessful()) {
						fail(h, cb, new IOException("HTTP " + response.code() + " " + response.message() + " from " + url), response.code());
					} else {
						reader.read(body);
					}
				} catch (IOException e) {
					onFailure(call, e);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				fail(h, cb, e.getMessage() != null ? e : new IOException(e + " from " + url, e), 0);
			}
		});
	}

	private static void loading(HttpHandler<?> h, final AjaxCallBack<?> cb, final long total, final long current) {
		deliver(h, () -> cb.onLoading(total, current));
	}

	private static void fail(HttpHandler<?> h, final AjaxCallBack<?> cb, final Throwable t, final int errorNo) {
		deliver(h, () -> cb.onFailure(t, errorNo, t.getMessage()));
	}

	/** Runs r on the main thread unless the request has been cancelled by then. */
	private static void deliver(final HttpHandler<?> h, final Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!h.isCancelled()) {
				r.run();
			}
		});
	}
}
