package com.ralreno.onloc.loc;

/**
 * 定时定位客户端
 */
public interface LocaClient {

	void onCreate();

	void onStart();

	void onStop();

	boolean requestLocation(boolean iscancel);

	int getScanSpan();

	void setScanSpan(int span);

	void addLocListener(LocListener pi, String key);

	void removeLocListener(String key);

	void removeAllLocListener();

	boolean isStart();
}
