/*
 * Static helpers that read device and network state from Android system services: model and OS
 * version, the active network class, mobile radio generation, storage, GPS, permissions, device
 * id, app version and airplane mode. getApnType also records the APN name it decided on in the
 * static apnName. listenSignalStrength registers a listener that keeps the static signalStrength
 * current. Every other call reads fresh state and caches nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class DeviceInfo {

	public static String getModel() {

		return Build.MODEL;
	}

	public static String getOsVersion() {

		return Build.VERSION.RELEASE;
	}

	/**
	 * Set by getApnType as a side effect: null with no network, "WIFI" on Wi-Fi, otherwise the APN
	 * name or a fallback of "cmnet" or "cmwap".
	 */
	public static String apnName;

	/**
	 * Returns 0 with no usable network and 1 for Wi-Fi. It returns 2 for APNs in the first name
	 * list or when no HTTP proxy is found, and 3 for APNs in the wap lists or when a proxy is
	 * found. The initial -1 is overwritten on every branch.
	 */
	public static int getApnType(Context context) {

		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if ((networkInfo == null) || (!(networkInfo.isAvailable()))) {
			netType = 0;
			apnName = null;
		} else {
			if (networkInfo.getTypeName().equals("WIFI")) {
				netType = 1;
				apnName = "WIFI";
			} else {
				String apn = networkInfo.getExtraInfo();
				if ((apn == null) || (apn.trim().length() == 0)) {
					String proxyHost;
					// On HONEYCOMB_MR2 and later the proxy comes from the http.proxyHost system
					// property; on older versions it comes from android.net.Proxy.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
						proxyHost = System.getProperties().getProperty("http.proxyHost");
					} else {
						proxyHost = android.net.Proxy.getHost(context);
					}

					apnName = proxyHost == null ? "cmnet" : "cmwap";

					netType = proxyHost == null ? 2 : 3;
				} else {
					apnName = apn;
					// Recognised APN names decide the result directly. Any other name falls back
					// to the same proxy test as an empty APN, and apnName is then overwritten with
					// "cmnet" or "cmwap".
					if ((apn.equals("cmnet")) || (apn.equals("3gnet")) || (apn.equals("uninet")) || (apn.equals("ctnet")) || (apn.equals("ctnet:CDMA")) || (apn.equals("CTC"))) {
						netType = 2;
					} else {
						if ((apn.equals("cmwap")) || (apn.equals("3gwap")) || (apn.equals("uniwap"))) {
							netType = 3;
						} else {
							if (("ctwap:CDMA".equals(apn)) || (apn.equals("ctwap")) || (apn.equals("#777")))
								netType = 3;
                            else {
                                String proxyHost;
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                    proxyHost = System.getProperties().getProperty("http.proxyHost");
                                } else {
                                    proxyHost = android.net.Proxy.getHost(context);
                                }

                                apnName = proxyHost == null ? "cmnet" : "cmwap";

                                netType = proxyHost == null ? 2 : 3;
                            }
						}
					}
				}
			}
		}
		return netType;
	}

	/**
	 * Read-only media counts as not mounted, so true means writable external storage.
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			return false;
		else {
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getMobileNetworkType(Context context) {

		int networkType = 0;
		TelephonyManager mTelephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

		int type = mTelephonyManager.getNetworkType();
		if (SdkVersion.isHoneycombOrLater(Build.VERSION_CODES.HONEYCOMB) && (type == TelephonyManager.NETWORK_TYPE_LTE))
			networkType = 1;
		else if ((type == TelephonyManager.NETWORK_TYPE_UMTS) || (type == TelephonyManager.NETWORK_TYPE_HSDPA) || (type == TelephonyManager.NETWORK_TYPE_EVDO_0) || (type == TelephonyManager.NETWORK_TYPE_EVDO_A))
			networkType = 2;
		else if ((type == TelephonyManager.NETWORK_TYPE_GPRS) || (type == TelephonyManager.NETWORK_TYPE_EDGE) || (type == TelephonyManager.NETWORK_TYPE_CDMA))
			networkType = 3;
		else {
			networkType = 0;
		}
		return networkType;
	}

	/**
	 * 判断GPS是否开启
	 */
	public static boolean isGpsEnabled(Context context) {
		// Any exception from the lookup reports GPS as off.
		try {
			LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Checks the permissions requested in the app's manifest, case-insensitively, returning 1 if
	 * the name is listed and 0 otherwise. A listed permission is only requested, not necessarily
	 * granted at runtime.
	 */
	public static int hasPermission(Context mContext, String permissionStr) {
		if ((permissionStr == null) || ("".equals(permissionStr))) {
			return 0;
		}

		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = pi.requestedPermissions;
			if (permissions != null) {
				for (int i = 0; i < permissions.length; i++) {
					if (permissions[i].equalsIgnoreCase(permissionStr)) {
						return 1;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Returns an empty string when the context is null or the telephony lookup throws.
	 */
	public static String getDeviceId(Context mContext) {
		String deviceId = "";
		if (mContext != null) {
			try {
				deviceId = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	/**
	 * Returns an empty string when the package lookup throws.
	 */
	public static String getAppVersionName(Context mContext) {
		String version = "";
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * GSM signal strength last reported to SignalStrengthListener; it stays 0 until
	 * listenSignalStrength has been called and a report arrives.
	 */
	public static int signalStrength = 0;

	/**
	 * Each call registers a new listener instance with the telephony service.
	 */
	public static void listenSignalStrength(Context context) {

		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(new SignalStrengthListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	// 飞行模式：0--飞行模式关闭，1--飞行模式打开
	public static int isAirplaneModeOn(Context context) {

		return android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
	}
}
