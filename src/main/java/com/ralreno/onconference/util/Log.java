package com.ralreno.onconference.util;

/**
 * Log wrapper of the conference module; TAG is the tag the module was started with.
 */
public class Log {
	public static String TAG = "onconference";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
