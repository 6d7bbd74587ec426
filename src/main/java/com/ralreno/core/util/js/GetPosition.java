package com.ralreno.core.util.js;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's getCurrentPosition: the device's last known position (network, else GPS) as
 * longitude and latitude, or status "0" when there is none or locating is not allowed.
 */
public class GetPosition {
	public interface PositionListener {
		void getCurrentPosition(String answer);
	}

	private Context context;
	private PositionListener listener;

	public GetPosition(Context context, PositionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void getCurrentPosition() {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null) {
					location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
		} catch (SecurityException e) {
			location = null;
		} catch (IllegalArgumentException e) {
			location = null;
		}
		JSONObject result = new JSONObject();
		try {
			if (location == null) {
				result.put("status", "0");
			} else {
				result.put("status", "1");
				result.put("longitude", String.valueOf(location.getLongitude()));
				result.put("latitude", String.valueOf(location.getLatitude()));
			}
		} catch (JSONException e) {
		}
		listener.getCurrentPosition(result.toString());
	}
}
