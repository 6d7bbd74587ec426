package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.camera.AlbumAty;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * The page's recordVideo: opens the camera album in page mode ("isJs"), which sends the video and
 * hands its path back through returnVideo; the listener gets status "1" with the path, or "0".
 */
public class GetVideo {
	public interface GetVideoListener {
		void getVideo(String str);
	}

	private static GetVideo instance;
	private Context context;
	private GetVideoListener listener;

	private GetVideo(Context context, GetVideoListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static synchronized GetVideo getInstance(Context context, GetVideoListener listener) {
		if (instance == null) {
			instance = new GetVideo(context, listener);
		} else if (listener != null) {
			instance.context = context;
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getVideo() {
		Intent intent = new Intent(context, AlbumAty.class);
		intent.putExtra("isJs", true);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void returnVideo(String path) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", AppUtils.isBlank(path) ? "0" : "1");
			result.put("videoPath", AppUtils.nullToEmpty(path));
		} catch (JSONException e) {
		}
		if (listener != null) {
			listener.getVideo(result.toString());
		}
	}
}
