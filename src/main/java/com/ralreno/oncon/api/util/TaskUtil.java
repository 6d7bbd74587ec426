package com.ralreno.oncon.api.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TaskUtil {

	/**
	 * 最上层的任务是否属于该包，即应用是否在前台
	 */
	public static boolean isTopActivity(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& packageName.equals(tasks.get(0).topActivity.getPackageName());
	}
}
