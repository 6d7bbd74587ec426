package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ralreno.oncon.app.getphoto.GetPhotoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * The page's getPhoto/getPhotoFile: opens GetPhotoActivity on the camera or the album ("source"),
 * which hands the picked picture's path back through returnPhoto. The listener gets a JSON answer
 * (status "1" with the picture as base64 and its type, or status "0") and the path.
 */
public class GetPhoto {
	public interface GetPhotoListener {
		void getPhoto(String str, String picPath);
	}

	private static GetPhoto instance;
	private Context context;
	private GetPhotoListener listener;

	private GetPhoto(Context context, GetPhotoListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** A non-null listener replaces the waiting one; later calls with null reach the same one. */
	public static synchronized GetPhoto getInstance(Context context, GetPhotoListener listener) {
		if (instance == null) {
			instance = new GetPhoto(context, listener);
		} else if (listener != null) {
			instance.context = context;
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getPhoto(String source) {
		Intent intent = new Intent(context, GetPhotoActivity.class);
		intent.putExtra("source", source);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void returnPhoto(String path) {
		JSONObject result = new JSONObject();
		try {
			if (AppUtils.isBlank(path) || !new File(path).exists()) {
				result.put("status", "0");
			} else {
				result.put("status", "1");
				result.put("imageData", Base64.encodeToString(readFile(path), Base64.NO_WRAP));
				result.put("imageType", path.lastIndexOf('.') != -1 ? path.substring(path.lastIndexOf('.') + 1) : "");
			}
		} catch (JSONException e) {
		} catch (IOException e) {
			path = "";
		}
		if (listener != null) {
			listener.getPhoto(result.toString(), path);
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
