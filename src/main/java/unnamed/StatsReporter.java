package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.application.MyApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计：把事件、页面和异常写入日志文件（LogWriteTask），由 LogUploadTask 上传。
 * logger 是按顺序执行日志任务的队列，init() 之前为 null，此时不记录任何内容。
 */
public final class StatsReporter {

	public static StatsReporter logger;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized void init() {
		if (logger == null) {
			logger = new StatsReporter();
		}
	}

	public final void enqueue(PriorityTask task) {
		executor.execute(task);
	}

	/**
	 * 记录一条日志，内容为 id|label|value，为空的部分省略
	 */
	private static void record(Context context, int type, ReportType logType, String id, String label, String value) {
		StatsReporter queue = logger;
		if (queue == null) {
			return;
		}
		StringBuilder content = new StringBuilder(String.valueOf(id));
		if (label != null) {
			content.append("|").append(label);
		}
		if (value != null) {
			content.append("|").append(value);
		}
		Context ctx = context != null ? context.getApplicationContext() : MyApplication.getInstance();
		queue.enqueue(new LogWriteTask(ctx, type, null, content.toString(), logType));
	}

	// 事件
	public static void onEvent(Context context, String eventId, String label, String value) {
		record(context, 1, ReportType.EVENT, eventId, label, value);
	}

	public static void reportEvent(Context context, String eventId, String label, String value) {
		onEvent(context, eventId, label, value);
	}

	public static void report(Context context, String eventId, String label, String value) {
		onEvent(context, eventId, label, value);
	}

	public static void recordEvent(Context context, String eventId, String label, String value) {
		onEvent(context, eventId, label, value);
	}

	public static void trackEvent(Context context, String eventId, String label, String value) {
		onEvent(context, eventId, label, value);
	}

	public static void logEvent(Context context, String eventId, String label, String value) {
		onEvent(context, eventId, label, value);
	}

	public static void onEvent(String eventId) {
		onEvent(null, eventId, null, null);
	}

	public static void reportEvent(String eventId) {
		onEvent(eventId);
	}

	public static void recordEvent(String eventId) {
		onEvent(eventId);
	}

	public static void logEvent(String eventId) {
		onEvent(eventId);
	}

	// 页面
	public static void onPageStart(String pageId) {
		record(null, 2, ReportType.EVENT, pageId, null, null);
	}

	public static void onPageResume(String pageId) {
		onPageStart(pageId);
	}

	public static void report(String pageId) {
		onPageStart(pageId);
	}

	public static void reportPage(String pageId) {
		onPageStart(pageId);
	}

	public static void reportPageResume(String pageId) {
		onPageStart(pageId);
	}

	public static void recordPage(String pageId) {
		onPageStart(pageId);
	}

	public static void trackPage(String pageId) {
		onPageStart(pageId);
	}

	// 异常
	public static void reportError(Context context, Throwable e) {
		record(context, 3, ReportType.EXCEPTION, Log.getStackTraceString(e), null, null);
	}

	/**
	 * 下拉刷新控件的列表被甩动（非触摸）越过两端时，按一半的越界距离移动控件以显示越界，回到范围内时复位；刷新中不处理
	 */
	public static void onOverScrolled(PullToRefreshBase view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, boolean isTouchEvent) {
		if (isTouchEvent || view.isRefreshing()) {
			return;
		}
		boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
		int newScroll = vertical ? scrollY + deltaY : scrollX + deltaX;
		int overshoot = newScroll < 0 ? newScroll : newScroll > scrollRange ? newScroll - scrollRange : 0;
		if (vertical) {
			view.scrollTo(0, overshoot / 2);
		} else {
			view.scrollTo(overshoot / 2, 0);
		}
	}
}
