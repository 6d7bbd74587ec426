/*
 * Starts Baidu location for the query activity on whatever thread runs it, passing null as the
 * first argument.
 */
package unnamed;

import com.ralreno.oncon.activity.LocationQueryActivity;

/**
 * 在线程中启动定位
 */
public final class LocationRunnable implements Runnable {
	private LocationQueryActivity activity;

	public LocationRunnable(LocationQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaiduLocationManager.getInstance().startLocation(null, activity);
	}

}
