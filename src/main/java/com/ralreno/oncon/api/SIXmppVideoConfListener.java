package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 视频会议变化监听
 */
public interface SIXmppVideoConfListener {
	void initConf(ArrayList<SIXmppVideoConfInfo> infos);

	void startConf(String confNo, String topic);

	void endConf(String confNo);

	void updConf(SIXmppVideoConfInfo info);
}
