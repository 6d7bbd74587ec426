package com.ralreno.core.util.js;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages' session store: key/value items per app id, kept in memory until the app's store is
 * cleared (the web screen clears it when it closes). Every call answers a JSON text with status
 * "1", plus the value, length or keys asked for.
 */
public class SessionUtil {
	private static SessionUtil instance;
	private final Map<String, Map<String, String>> stores = new HashMap<String, Map<String, String>>();

	public static synchronized SessionUtil getInstance() {
		if (instance == null) {
			instance = new SessionUtil();
		}
		return instance;
	}

	private Map<String, String> store(String appId) {
		Map<String, String> store = stores.get(appId);
		if (store == null) {
			store = new LinkedHashMap<String, String>();
			stores.put(appId, store);
		}
		return store;
	}

	public synchronized String setSessionItem(Context context, String appId, String key, String value) {
		store(appId).put(key, value);
		return answer(null, null);
	}

	public synchronized String getSessionItem(Context context, String appId, String key) {
		String value = store(appId).get(key);
		return answer("value", value == null ? "" : value);
	}

	public synchronized String removeSessionItem(Context context, String appId, String key) {
		store(appId).remove(key);
		return answer(null, null);
	}

	public synchronized String clearSessionStore(Context context, String appId) {
		stores.remove(appId);
		return answer(null, null);
	}

	public synchronized String getSessionLength(Context context, String appId) {
		return answer("length", Integer.valueOf(store(appId).size()));
	}

	public synchronized String getSessionAllKeys(Context context, String appId) {
		return answer("keys", new JSONArray(store(appId).keySet()));
	}

	static String answer(String name, Object value) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "1");
			if (name != null) {
				result.put(name, value);
			}
		} catch (JSONException e) {
		}
		return result.toString();
	}
}
