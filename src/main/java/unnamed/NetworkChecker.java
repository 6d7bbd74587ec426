package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralreno.oncon.application.MyApplication;

/**
 * 网络状态检查
 */
public final class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static boolean isConnectedOfType(Context context, int type) {
		NetworkInfo ni = activeInfo(context);
		return ni != null && ni.isConnected() && ni.getType() == type;
	}

	/** 是否有可用的网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo ni = activeInfo(context);
		return ni != null && ni.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkReady() {
		return isNetworkAvailable(MyApplication.getInstance());
	}

	public static boolean isOnline() {
		return isNetworkReady();
	}

	/**
	 * 当前网络类型："WIFI"、"2G"、"3G"、"4G"，无网络时为 ""
	 */
	public static String getNetworkType() {
		Context context = MyApplication.getInstance();
		NetworkInfo ni = activeInfo(context);
		if (ni == null || !ni.isConnected()) {
			return "";
		}
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (ni.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "3G";
		}
	}

	public final boolean isNetworkAvailable() {
		return isNetworkAvailable(context);
	}

	public final boolean isAvailable() {
		return isNetworkAvailable(context);
	}

	public final boolean isConnected() {
		return isNetworkAvailable(context);
	}

	public final boolean isNetworkConnected() {
		return isNetworkAvailable(context);
	}

	/**
	 * 定位不可用：GPS 和网络定位都已关闭
	 */
	public final boolean isLocationFailed() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm == null || (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public final boolean isWifiConnected() {
		return isConnectedOfType(context, ConnectivityManager.TYPE_WIFI);
	}

	public final boolean isMobileConnected() {
		return isConnectedOfType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public final boolean isMobileNetwork() {
		return isMobileConnected();
	}
}
