package com.ralreno.core.util.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's getNetworkType: "wifi", "2g", "3g", "4g" or "none" under "network_type".
 */
public class GetNetWorkType {

	public String getNetWorkType() {
		String type = "none";
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "wifi";
			} else {
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					type = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					type = "4g";
					break;
				default:
					type = "3g";
					break;
				}
			}
		}
		JSONObject result = new JSONObject();
		try {
			result.put("status", "1");
			result.put("network_type", type);
		} catch (JSONException e) {
		}
		return result.toString();
	}
}
