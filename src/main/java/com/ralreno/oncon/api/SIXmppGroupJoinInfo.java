package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.GroupManager;

/**
 * 入群申请及其审批
 */
public class SIXmppGroupJoinInfo {
	public String groupId;
	public String joiner;
	public String joinReason;
	public String auditor;
	/** 审批结果 */
	public String operateType;
	public String rejectReason;
	/** 是否拉黑 */
	public boolean blacklist;
	/** 申请消息的id（会话901中） */
	public String msgId;

	/** 提交入群申请，返回服务端status，0为成功 */
	public int group_join() {
		return GroupManager.getInstance().group_join(this);
	}
}
