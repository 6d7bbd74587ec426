package com.ralreno.core.util.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * What the page's requests that open a screen share (GetPhoto, GetRecord, GetVideo, OpenScan,
 * SelectContacts, CollText): the waiting context and listener, starting the screen, and the
 * JSON answer that the screen's result is handed back in.
 */
abstract class JsRequest<L> {
	Context context;
	L listener;

	JsRequest(Context context, L listener) {
		this.context = context;
		this.listener = listener;
	}

	/** A non-null listener replaces the waiting one; later calls with null reach the same one. */
	void rebind(Context context, L listener) {
		if (listener != null) {
			this.context = context;
			this.listener = listener;
		}
	}

	void start(Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** A JSON object of the given keys and values, in order. */
	static String answer(Object... keysAndValues) {
		JSONObject result = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				result.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
		}
		return result.toString();
	}

	/**
	 * The answer for a file: status "1" with the file as base64 under dataKey and its extension
	 * under typeKey, or status "0" when there is none; and the path, empty when it can't be read.
	 */
	static String[] fileAnswer(String path, String dataKey, String typeKey) {
		if (AppUtils.isBlank(path) || !new File(path).exists()) {
			return new String[] { answer("status", "0"), path };
		}
		try {
			return new String[] { answer("status", "1", dataKey, Base64.encodeToString(readFile(path), Base64.NO_WRAP),
					typeKey, path.lastIndexOf('.') != -1 ? path.substring(path.lastIndexOf('.') + 1) : ""), path };
		} catch (IOException e) {
			return new String[] { answer("status", "0"), "" };
		}
	}

	static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return data;
	}
}
