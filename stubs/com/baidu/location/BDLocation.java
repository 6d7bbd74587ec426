// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix, as made
// by the stand-in LocationClient. The type codes are the ones the app's own messages list.
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	int locType;
	String time;
	double latitude;
	double longitude;
	double altitude;
	float radius;
	float speed;
	float direction;
	int satelliteNumber;
	int operators;
	String addrStr;
	String city;
	String locationDescribe;
	List<Poi> poiList;

	BDLocation() {
	}

	public int getLocType() {
		return locType;
	}

	/** The time of the fix, as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Speed in km/h. */
	public float getSpeed() {
		return speed;
	}

	public float getDirection() {
		return direction;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public int getOperators() {
		return operators;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
