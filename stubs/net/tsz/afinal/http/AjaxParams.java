/*
 * Stand-in for the afinal library (net.tsz.afinal): a small working replacement of it for this app,
 * written from the app's calls. AjaxParams holds the fields of a form POST.
 */
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The name/value fields of a form POST, kept in the order they were put.
 */
public class AjaxParams {
	/**
	 * Keeps put order; afinal keeps fields in a ConcurrentHashMap, whose order is not guaranteed.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/** Sets a field; a null value is not sent. */
	public void put(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	/** The fields as an application/x-www-form-urlencoded string in UTF-8. */
	public String toFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return sb.toString();
	}
}
