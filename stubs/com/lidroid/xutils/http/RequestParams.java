/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. RequestParams holds the body of a request.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Body fields of a request: a UTF-8 form, or multipart/form-data once a file is added.
 */
public class RequestParams {
	/**
	 * Repeated keys overwrite here; xUtils keeps every pair in a list.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	/** Sets a text field; a null value is not sent. */
	public void addBodyParameter(String key, String value) {
		if (value != null) {
			fields.put(key, value);
		}
	}

	/** Adds a file part named key, sent with the file's name. */
	public void addBodyParameter(String key, File file) {
		files.put(key, file);
	}

	/** The body to send. */
	public RequestBody toBody() {
		if (files.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				form.add(e.getKey(), e.getValue());
			}
			return form.build();
		}
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> e : fields.entrySet()) {
			multipart.addFormDataPart(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			// xUtils sends a plain file as application/octet-stream; this stub guesses from its
			// name.
			String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
			multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
					RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), e.getValue()));
		}
		return multipart.build();
	}
}
