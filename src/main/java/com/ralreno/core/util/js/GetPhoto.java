package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.getphoto.GetPhotoActivity;

/**
 * The page's getPhoto/getPhotoFile: opens GetPhotoActivity on the camera or the album ("source"),
 * which hands the picked picture's path back through returnPhoto. The listener gets a JSON answer
 * (status "1" with the picture as base64 and its type, or status "0") and the path.
 */
public class GetPhoto extends JsRequest<GetPhoto.GetPhotoListener> {
	public interface GetPhotoListener {
		void getPhoto(String answer, String picPath);
	}

	private static GetPhoto instance;

	private GetPhoto(Context context, GetPhotoListener listener) {
		super(context, listener);
	}

	public static synchronized GetPhoto getInstance(Context context, GetPhotoListener listener) {
		if (instance == null) {
			instance = new GetPhoto(context, listener);
		} else {
			instance.rebind(context, listener);
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getPhoto(String source) {
		Intent intent = new Intent(context, GetPhotoActivity.class);
		intent.putExtra("source", source);
		start(intent);
	}

	public void returnPhoto(String path) {
		String[] answer = fileAnswer(path, "imageData", "imageType");
		if (listener != null) {
			listener.getPhoto(answer[0], answer[1]);
		}
	}
}
