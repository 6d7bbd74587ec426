// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, a device stand-in: there
// is no positioning service here. Once started (and on each requestLocation) it delivers, on the
// main thread, a network fix (TypeNetWorkLocation) made from settings: the Java system properties
// baidu.location.latitude, baidu.location.longitude, baidu.location.address and
// baidu.location.city (defaults 39.915, 116.404, "Beijing", "Beijing"). The coordinates are
// delivered as given, whatever coordinate type the option names. With a scan span of 1000 ms or
// more it repeats the fix at that interval until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = makeLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public String getVersion() {
		return "stand-in";
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** Asks for a fix now; does nothing unless started. */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(deliver);
			handler.post(deliver);
		}
	}

	private BDLocation makeLocation() {
		String address = System.getProperty("baidu.location.address", "Beijing");
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeNetWorkLocation;
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "39.915"));
		location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "116.404"));
		location.radius = 50f;
		if (option.wantsAddress()) {
			location.addrStr = address;
			location.city = System.getProperty("baidu.location.city", "Beijing");
		}
		if (option.needLocationDescribe) {
			location.locationDescribe = address;
		}
		if (option.needPoiList) {
			location.poiList = new ArrayList<Poi>();
			location.poiList.add(new Poi("0", address, 1.0));
		}
		return location;
	}
}
