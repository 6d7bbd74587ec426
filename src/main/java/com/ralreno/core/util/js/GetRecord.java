package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.RecordByJSActivity;

/**
 * The page's recordSound/recordFile: opens RecordByJSActivity, which hands the recording's path
 * back through returnRecord. The listener gets a JSON answer (status "1" with the sound as base64
 * and its type, or status "0") and the path.
 */
public class GetRecord extends JsRequest<GetRecord.GetRecordListener> {
	public interface GetRecordListener {
		void getRecord(String answer, String path);
	}

	private static GetRecord instance;

	private GetRecord(Context context, GetRecordListener listener) {
		super(context, listener);
	}

	public static synchronized GetRecord getInstance(Context context, GetRecordListener listener) {
		if (instance == null) {
			instance = new GetRecord(context, listener);
		} else {
			instance.rebind(context, listener);
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getRecord() {
		Intent intent = new Intent(context, RecordByJSActivity.class);
		start(intent);
	}

	public void returnRecord(String path) {
		String[] answer = fileAnswer(path, "recordData", "fileType");
		if (listener != null) {
			listener.getRecord(answer[0], answer[1]);
		}
	}
}
