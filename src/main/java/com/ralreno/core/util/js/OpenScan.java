package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.barcode.core.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's openScan: opens the scanner for the page ("dealCode" false), which hands the code
 * back through returnOpenScan: type "1" for a one-dimensional code, "2" for a QR code.
 */
public class OpenScan {
	public interface OpenScanListener {
		void openScan(String str);
	}

	private static OpenScan instance;
	private Context context;
	private OpenScanListener listener;

	private OpenScan(Context context, OpenScanListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static synchronized OpenScan getInstance(Context context, OpenScanListener listener) {
		if (instance == null) {
			instance = new OpenScan(context, listener);
		} else if (listener != null) {
			instance.context = context;
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void openScan() {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("dealCode", false);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void returnOpenScan(String type, String text) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "1");
			result.put("type", type);
			result.put("result", text);
		} catch (JSONException e) {
		}
		if (listener != null) {
			listener.openScan(result.toString());
		}
	}
}
