/*
 * Shares one Gson instance for all JSON-to-bean mapping; Gson holds no per-call state, so callers
 * on any thread may share it.
 */
package com.welbenia.echurchesstudent.utils;

import com.google.gson.Gson;

/**
 * Maps JSON text onto the app's beans.
 */
public class JSONUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
