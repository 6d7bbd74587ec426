package com.ralreno.oncon.api.core.sip.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次网络电话：呼叫类型与结束方式；通话记录消息的正文为其JSON（calltype、optype）
 */
public class CallInfo {

	public enum CallType {
		AUDIO, VIDEO
	}

	public enum OpType {
		HANGUP, REJECT, CANCEL
	}

	public CallType callType = CallType.AUDIO;
	public OpType opType;

	/** 不能解析的正文不改变当前值 */
	public void parseJsonString(String json) {
		try {
			JSONObject o = new JSONObject(json);
			callType = "video".equalsIgnoreCase(o.optString("calltype")) ? CallType.VIDEO : CallType.AUDIO;
			String op = o.optString("optype");
			for (OpType t : OpType.values()) {
				if (t.name().equalsIgnoreCase(op)) {
					opType = t;
				}
			}
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
	}
}
