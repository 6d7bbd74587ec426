package com.ralreno.onconference.data;

/**
 * 会议成员: onconid为带国家码的号码, 另有显示名、原号码与呼叫状态
 */
public class ConferenceMemberDataType {

	public enum Status {
		HUNGUP, CALLING, INCALL
	}

	public String onconid;
	public String nickname;
	public String mobile;
	public Status status = Status.HUNGUP;

	public ConferenceMemberDataType(String onconid, String nickname, String mobile) {
		this.onconid = onconid;
		this.nickname = nickname;
		this.mobile = mobile;
	}
}
