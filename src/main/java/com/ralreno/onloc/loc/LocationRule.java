package com.ralreno.onloc.loc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端下发的定位规则：定位间隔（秒）
 */
public class LocationRule {

	private int interval;

	public void parseFromJsonStr(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		interval = obj.optInt("interval", 0);
	}

	/**
	 * 定位请求频度，单位毫秒；0 表示停止定位
	 */
	public int getScanSpan() {
		return interval * 1000;
	}
}
