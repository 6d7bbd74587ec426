// Stand-in for the Umeng SDK's log helper com.umeng.common.Log: hands each message on to
// android.util.Log.
package com.umeng.common;

public class Log {
	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
