package com.ralreno.oncon.api;

import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

/**
 * 与一个联系人的单聊
 */
public class SIXmppChat {
	private final String mTo;

	SIXmppChat(String to) {
		mTo = to;
	}

	public String getTo() {
		return mTo;
	}

	public SIXmppMessage sendTextMessage(String text) {
		return OnconIMCore.getInstance().sendTextMessage(mTo, text, Type.P2P);
	}

	/** 发送不入库的文本消息 */
	public SIXmppMessage sendTextMessageNoDB(String text) {
		return OnconIMCore.getInstance().sendTextMessageNoDB(mTo, text, Type.P2P);
	}

	public SIXmppMessage sendDynExpMessage(String gifName, String desc) {
		return OnconIMCore.getInstance().sendDynExpMessage(mTo, gifName, desc, Type.P2P);
	}

	/** 重发 */
	public SIXmppMessage sendMessage(SIXmppMessage msg) {
		return MsgSender.getInstance().sendMessage(msg, false, true, false);
	}
}
