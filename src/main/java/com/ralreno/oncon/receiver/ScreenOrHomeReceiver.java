package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each screen for screen on/off and system-dialog closes; it records whether the
 * screen is on and whether Home was pressed, which decide when the gesture lock shows.
 */
public class ScreenOrHomeReceiver extends BroadcastReceiver {

	public static boolean screenOn = true;
	public static boolean homePressed = false;
	public static boolean isOpenLockSetFromHome = false;
	public static boolean shouldShowLock = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOn = false;
		} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			if ("homekey".equals(intent.getStringExtra("reason"))) {
				homePressed = true;
				isOpenLockSetFromHome = true;
			}
		}
	}
}
