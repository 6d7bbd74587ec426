// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the request
// settings the stand-in LocationClient reads (scan span, address, description and POI list).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	String addrType = "";
	String prodName = "";
	int scanSpan;
	int priority;
	boolean needAddress;
	boolean needLocationDescribe;
	boolean needPoiList;
	boolean openGps;
	boolean locationNotify;
	boolean ignoreKillProcess = true;
	boolean ignoreCacheException = true;
	boolean enableSimulateGps;
	boolean cacheDisabled;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 a single fix is made per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	/** "all" asks for the address too. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		needPoiList = need;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIgnoreKillProcess(boolean ignore) {
		ignoreKillProcess = ignore;
	}

	public void SetIgnoreCacheException(boolean ignore) {
		ignoreCacheException = ignore;
	}

	public void setEnableSimulateGps(boolean enable) {
		enableSimulateGps = enable;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}

	boolean wantsAddress() {
		return needAddress || "all".equals(addrType);
	}
}
