package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ralreno.oncon.activity.RecordByJSActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * The page's recordSound/recordFile: opens RecordByJSActivity, which hands the recording's path
 * back through returnRecord. The listener gets a JSON answer (status "1" with the sound as base64
 * and its type, or status "0") and the path.
 */
public class GetRecord {
	public interface GetRecordListener {
		void getRecord(String str, String path);
	}

	private static GetRecord instance;
	private Context context;
	private GetRecordListener listener;

	private GetRecord(Context context, GetRecordListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static synchronized GetRecord getInstance(Context context, GetRecordListener listener) {
		if (instance == null) {
			instance = new GetRecord(context, listener);
		} else if (listener != null) {
			instance.context = context;
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getRecord() {
		Intent intent = new Intent(context, RecordByJSActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void returnRecord(String path) {
		JSONObject result = new JSONObject();
		try {
			if (AppUtils.isBlank(path) || !new File(path).exists()) {
				result.put("status", "0");
			} else {
				result.put("status", "1");
				result.put("recordData", Base64.encodeToString(GetPhoto.readFile(path), Base64.NO_WRAP));
				result.put("fileType", path.lastIndexOf('.') != -1 ? path.substring(path.lastIndexOf('.') + 1) : "");
			}
		} catch (JSONException e) {
		} catch (IOException e) {
			path = "";
		}
		if (listener != null) {
			listener.getRecord(result.toString(), path);
		}
	}
}
