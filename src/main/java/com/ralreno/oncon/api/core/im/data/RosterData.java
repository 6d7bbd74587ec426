package com.ralreno.oncon.api.core.im.data;

import java.util.HashMap;

/**
 * 联系人在线状态；连接断开时全部清除
 */
public class RosterData {
	private static RosterData instance = null;
	private final HashMap<String, String> statuses = new HashMap<String, String>();

	public static synchronized RosterData getInstance() {
		if (instance == null) {
			instance = new RosterData();
		}
		return instance;
	}

	public synchronized void clearAllStatus() {
		statuses.clear();
	}
}
