package com.ralreno.oncon.api.core.sip.data;

/**
 * 一条未接来电：主叫号码与来电时间
 */
public class MissedCallInfo {
	public String number;
	public String time;

	public MissedCallInfo(String number, String time) {
		this.number = number;
		this.time = time;
	}
}
