package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.camera.AlbumAty;

import unnamed.AppUtils;

/**
 * The page's recordVideo: opens the camera album in page mode ("isJs"), which sends the video and
 * hands its path back through returnVideo; the listener gets status "1" with the path, or "0".
 */
public class GetVideo extends JsRequest<GetVideo.GetVideoListener> {
	public interface GetVideoListener {
		void getVideo(String answer);
	}

	private static GetVideo instance;

	private GetVideo(Context context, GetVideoListener listener) {
		super(context, listener);
	}

	public static synchronized GetVideo getInstance(Context context, GetVideoListener listener) {
		if (instance == null) {
			instance = new GetVideo(context, listener);
		} else {
			instance.rebind(context, listener);
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getVideo() {
		Intent intent = new Intent(context, AlbumAty.class);
		intent.putExtra("isJs", true);
		start(intent);
	}

	public void returnVideo(String path) {
		String answer = answer("status", AppUtils.isBlank(path) ? "0" : "1", "videoPath", AppUtils.nullToEmpty(path));
		if (listener != null) {
			listener.getVideo(answer);
		}
	}
}
