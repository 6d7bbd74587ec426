package com.ralreno.oncon.api;

/**
 * 联系人管理；联系人头像更新经SIXmppConnection的监听通知
 */
public class SIXmppRosterManager {
}
