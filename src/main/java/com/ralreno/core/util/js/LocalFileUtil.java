package com.ralreno.core.util.js;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * The pages' local store: key/value items per app id that outlive the web screen, kept in the
 * app's preferences. Answers as SessionUtil does.
 */
public class LocalFileUtil {
	private static LocalFileUtil instance;

	public static synchronized LocalFileUtil getInstance() {
		if (instance == null) {
			instance = new LocalFileUtil();
		}
		return instance;
	}

	private SharedPreferences store(Context context, String appId) {
		return context.getSharedPreferences("js_local_" + appId, Context.MODE_PRIVATE);
	}

	public String setLocalItem(Context context, String appId, String key, String value) {
		store(context, appId).edit().putString(key, value).commit();
		return SessionUtil.answer(null, null);
	}

	public String getLocalItem(Context context, String appId, String key) {
		return SessionUtil.answer("value", store(context, appId).getString(key, ""));
	}

	public String removeLocalItem(Context context, String appId, String key) {
		store(context, appId).edit().remove(key).commit();
		return SessionUtil.answer(null, null);
	}

	public String clearLocalStore(Context context, String appId) {
		store(context, appId).edit().clear().commit();
		return SessionUtil.answer(null, null);
	}

	public String getLocalLength(Context context, String appId) {
		return SessionUtil.answer("length", Integer.valueOf(store(context, appId).getAll().size()));
	}

	public String getLocalAllKeys(Context context, String appId) {
		return SessionUtil.answer("keys", new JSONArray(store(context, appId).getAll().keySet()));
	}
}
