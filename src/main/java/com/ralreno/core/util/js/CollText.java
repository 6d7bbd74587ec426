package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.MyCollAddTextActivity;

/**
 * The page's collText: opens the add-text collection screen in page mode ("isJs") with the text
 * and title, which hands the outcome back through returnColl; status "1" saved, "0" not.
 */
public class CollText extends JsRequest<CollText.CollTextListener> {
	public interface CollTextListener {
		void collText(String answer);
	}

	private static CollText instance;

	private CollText(Context context, CollTextListener listener) {
		super(context, listener);
	}

	public static synchronized CollText getInstance(Context context, CollTextListener listener) {
		if (instance == null) {
			instance = new CollText(context, listener);
		} else {
			instance.rebind(context, listener);
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void collText(String text, String title, String type) {
		Intent intent = new Intent(context, MyCollAddTextActivity.class);
		intent.putExtra("isJs", true);
		intent.putExtra("text", text);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		start(intent);
	}

	public void returnColl(boolean saved) {
		if (listener != null) {
			listener.collText(saved ? "{\"status\":\"1\"}" : "{\"status\":\"0\"}");
		}
	}
}
