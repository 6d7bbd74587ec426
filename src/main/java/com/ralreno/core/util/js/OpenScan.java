package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * The page's openScan: opens the scanner for the page ("dealCode" false), which hands the code
 * back through returnOpenScan: type "1" for a one-dimensional code, "2" for a QR code.
 */
public class OpenScan extends JsRequest<OpenScan.OpenScanListener> {
	public interface OpenScanListener {
		void openScan(String answer);
	}

	private static OpenScan instance;

	private OpenScan(Context context, OpenScanListener listener) {
		super(context, listener);
	}

	public static synchronized OpenScan getInstance(Context context, OpenScanListener listener) {
		if (instance == null) {
			instance = new OpenScan(context, listener);
		} else {
			instance.rebind(context, listener);
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void openScan() {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("dealCode", false);
		start(intent);
	}

	public void returnOpenScan(String type, String text) {
		if (listener != null) {
			listener.openScan(answer("status", "1", "type", type, "result", text));
		}
	}
}
