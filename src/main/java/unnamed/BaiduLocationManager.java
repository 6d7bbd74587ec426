package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位管理: 用百度定位取得当前位置(百度坐标bd09ll), 保存最近一次的经纬度与地址并通知监听者
 */
public final class BaiduLocationManager implements BDLocationListener {

	/** Told of each fix; both values are empty when locating failed. */
	public interface LocationListener {
		void onLocation(String longitude, String latitude);
	}

	private static BaiduLocationManager instance;

	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private final List<LocationListener> onceListeners = new CopyOnWriteArrayList<LocationListener>();
	private LocationClient client;
	private String coorType = "bd09ll";
	private volatile String longitude = "";
	private volatile String latitude = "";
	private volatile String locDescription = "";

	public static synchronized BaiduLocationManager getInstance() {
		if (instance == null) {
			instance = new BaiduLocationManager();
		}
		return instance;
	}

	/** Tells listener of every fix until stopLocation(); a null context means the application. */
	public void startLocation(Context context, LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		locate(context);
	}

	/** Tells listener of the next fix only. */
	public void requestLocation(Context context, LocationListener listener) {
		if (listener != null) {
			onceListeners.add(listener);
		}
		locate(context);
	}

	/** Starts locating again if it was stopped; a running client keeps its last fix. */
	public synchronized void startLocating() {
		if (client != null && !client.isStarted()) {
			client.start();
		}
	}

	/** Same as startLocating. */
	public void refresh() {
		startLocating();
	}

	/** Forgets every listener and stops the client. */
	public synchronized void stopLocation() {
		listeners.clear();
		onceListeners.clear();
		if (client != null) {
			client.stop();
		}
	}

	private synchronized void locate(Context context) {
		if (client == null) {
			client = new LocationClient(context != null ? context.getApplicationContext() : MyApplication.getInstance());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType(coorType);
			option.setIsNeedAddress(true);
			client.setLocOption(option);
			client.registerLocationListener(this);
		}
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		boolean ok = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeOffLineLocation);
		if (ok) {
			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
			locDescription = AppUtils.nullToEmpty(location.getAddrStr());
		}
		String lng = ok ? longitude : "";
		String lat = ok ? latitude : "";
		for (LocationListener l : listeners) {
			l.onLocation(lng, lat);
		}
		for (LocationListener l : onceListeners) {
			onceListeners.remove(l);
			l.onLocation(lng, lat);
		}
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getCoorType() {
		return coorType;
	}

	public String getLocDescription() {
		return locDescription;
	}
}
