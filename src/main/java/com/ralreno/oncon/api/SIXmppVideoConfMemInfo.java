package com.ralreno.oncon.api;

/**
 * 视频会议成员：m号码，id成员id，s是否发言，f是否持有话权
 */
public class SIXmppVideoConfMemInfo {
	public String m;
	public String id;
	public int s;
	public int f;
}
