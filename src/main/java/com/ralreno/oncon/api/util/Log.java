package com.ralreno.oncon.api.util;

/**
 * Log wrapper of the IM core. Messages below LOG_LEVEL (android.util.Log priorities) are dropped;
 * at 3 or lower the Smack debugger is switched on as well.
 */
public class Log {
	public static int LOG_LEVEL = android.util.Log.INFO;

	public static void d(String tag, String msg) {
		if (LOG_LEVEL <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (LOG_LEVEL <= android.util.Log.ERROR) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL <= android.util.Log.ERROR) {
			android.util.Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
