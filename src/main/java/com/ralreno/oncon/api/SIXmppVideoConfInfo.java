package com.ralreno.oncon.api;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频会议：会议号、模式、人数与成员
 */
public class SIXmppVideoConfInfo {
	public String confno;
	public int mode;
	public int count;
	public ArrayList<SIXmppVideoConfMemInfo> members = new ArrayList<SIXmppVideoConfMemInfo>();

	/**
	 * 从会议扩展消息（type=22）取值：confno、mode、count，成员在meblist中以#分隔，
	 * 每个成员为 号码[,成员id,发言,话权]
	 */
	public void parse(HashMap<String, String> map) {
		confno = map.get("confno");
		mode = toInt(map.get("mode"));
		count = toInt(map.get("count"));
		members.clear();
		String meblist = map.get("meblist");
		if (meblist != null && meblist.length() > 0) {
			for (String item : meblist.split("#")) {
				String[] parts = item.split(",");
				SIXmppVideoConfMemInfo mem = new SIXmppVideoConfMemInfo();
				mem.mobile = parts[0];
				mem.id = parts.length > 1 ? parts[1] : parts[0];
				mem.speak = parts.length > 2 ? toInt(parts[2]) : 0;
				mem.floor = parts.length > 3 ? toInt(parts[3]) : 0;
				members.add(mem);
			}
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
