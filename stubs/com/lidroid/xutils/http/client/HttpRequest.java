/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. HttpRequest only names the request methods.
 */
package com.lidroid.xutils.http.client;

/**
 * Holder of the HTTP method names HttpUtils.send takes.
 */
public class HttpRequest {

	/** The methods the app sends (it only posts). */
	public enum HttpMethod {
		/**
		 * xUtils also defines GET, PUT, DELETE.
		 */
		POST
	}
}
