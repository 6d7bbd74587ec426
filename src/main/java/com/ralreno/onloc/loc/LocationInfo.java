package com.ralreno.onloc.loc;

/**
 * 一次定位结果，按上报接口的字段保存
 */
public class LocationInfo {

	private String longitude;
	private String latitude;
	private String type;
	private String submitTime;
	private String mobileStatus;
	private String locationStatus;
	private String locationStatusErrorDesc;
	private String appVersion;
	private String appStartupTime;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getMobileStatus() {
		return mobileStatus;
	}

	public void setMobileStatus(String mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public String getLocationStatus() {
		return locationStatus;
	}

	public void setLocationStatus(String locationStatus) {
		this.locationStatus = locationStatus;
	}

	public String getLocationStatusErrorDesc() {
		return locationStatusErrorDesc;
	}

	public void setLocationStatusErrorDesc(String locationStatusErrorDesc) {
		this.locationStatusErrorDesc = locationStatusErrorDesc;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppStartupTime() {
		return appStartupTime;
	}

	public void setAppStartupTime(String appStartupTime) {
		this.appStartupTime = appStartupTime;
	}
}
