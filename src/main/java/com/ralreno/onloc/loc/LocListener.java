package com.ralreno.onloc.loc;

/**
 * 定位结果回调
 */
public interface LocListener {

	void onReceiveLocation(LocationInfo info);
}
