package unnamed;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询任务: every intervalMillis it queues a log upload on StatsReporter.logger. start() runs
 * one timer for the process; later calls do nothing.
 */
public final class PollingScheduler {
	public static long intervalMillis = 60000L;

	private static Timer timer;

	public static synchronized void start(final Context context) {
		if (timer != null) {
			return;
		}
		timer = new Timer("log-polling", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (StatsReporter.logger != null) {
					StatsReporter.logger.enqueue(new LogUploadTask(context));
				}
			}
		}, intervalMillis, intervalMillis);
	}
}
