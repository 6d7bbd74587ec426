package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered dynamically by screens: hands each broadcast action to the listeners added for it.
 */
public class OnNotiReceiver extends BroadcastReceiver {

	public interface NotiListener {
		void onNotiReceived(String action);
	}

	private final HashMap<String, List<NotiListener>> listeners = new HashMap<String, List<NotiListener>>();

	public final void addListener(String action, NotiListener listener) {
		List<NotiListener> list = listeners.get(action);
		if (list == null) {
			list = new ArrayList<NotiListener>();
			listeners.put(action, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		List<NotiListener> list = listeners.get(action);
		if (list == null) {
			return;
		}
		for (NotiListener listener : new ArrayList<NotiListener>(list)) {
			listener.onNotiReceived(action);
		}
	}
}
