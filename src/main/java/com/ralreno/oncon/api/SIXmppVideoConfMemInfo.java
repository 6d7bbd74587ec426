package com.ralreno.oncon.api;

/**
 * 视频会议成员：mobile号码，id成员id，speak是否发言，floor是否持有话权
 */
public class SIXmppVideoConfMemInfo {
	public String mobile;
	public String id;
	public int speak;
	public int floor;
}
