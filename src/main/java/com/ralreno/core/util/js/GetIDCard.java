package com.ralreno.core.util.js;

import android.content.Context;

/**
 * The page's getIdCard. Reading an identity card needs a card-reader device, which this build
 * has none of, so the answer is status "0".
 */
public class GetIDCard {
	public interface GetIDCardListener {
		void getIdCard(String answer);
	}

	private static GetIDCard instance;
	private GetIDCardListener listener;

	private GetIDCard(GetIDCardListener listener) {
		this.listener = listener;
	}

	public static synchronized GetIDCard getInstance(Context context, GetIDCardListener listener) {
		if (instance == null) {
			instance = new GetIDCard(listener);
		} else if (listener != null) {
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void getIdCardInfo() {
		if (listener != null) {
			listener.getIdCard("{\"status\":\"0\"}");
		}
	}
}
