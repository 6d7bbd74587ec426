package com.ralreno.oncon.api;

import java.util.List;

/**
 * 对讲变化监听
 */
public interface SIXmppIntercomManageListener {
	void initIntercom(List<SIXmppThreadInfo> infos);

	void newIntercom(SIXmppThreadInfo info, SIXmppMessage msg);

	void destoryIntercom(SIXmppThreadInfo info);

	void updIntercomMems(SIXmppThreadInfo info);
}
