/*
 * Handles intercom management messages carried in the ext body. It derives the peer or group id
 * from confno and builds a thread description with type, member list and count. For opt 0 it
 * stores a new intercom message and announces a new intercom; for opt 1 it reports either the end
 * of the intercom or a member change. Other opt values do nothing.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class IntercomMNGMsgDealer extends BaseMsgDealer {

	public void handleMessage(SIXmppMessage sxmppMsg, Message message) {
		String myImNameInServer = ConnectionManager.getInstance().getUsername();
		String msgBody = message.getBody().trim();

		SIXmppThreadInfo info = new SIXmppThreadInfo();
		HashMap<String, String> intercomMNGMsgMap = OnconIMMessage
				.parseExtMsg(msgBody);
		String opt = intercomMNGMsgMap.get("opt");

		String confno = intercomMNGMsgMap.get("confno");
		// Strips the current user's name and ampersands from confno; for example, "me&amp;alice"
		// seen by "me" gives "alice". confno must be present, or this throws.
		String userid = confno.replace(myImNameInServer, "")
				.replace("&amp;", "").replace("&", "");

		if (confno.indexOf(myImNameInServer) >= 0) {// 判断是否是P2P 中含有自己的ID为单聊对讲，否则为群对讲
			info.type = SIXmppThreadInfo.Type.P2P;
		} else {
			info.type = SIXmppThreadInfo.Type.GROUP;
		}
		info.username = userid;
		// A non-numeric count throws NumberFormatException, which is not caught here.
		info.intercomCount = intercomMNGMsgMap.containsKey("count") ? Integer
				.parseInt(intercomMNGMsgMap.get("count")) : 0;

		String[] aryMembers = new String[] {};
		if (intercomMNGMsgMap.containsKey("meblist")) {// 有对讲人的信息，更新对讲人的信息
			aryMembers = intercomMNGMsgMap.get("meblist").split("#");
		}
		ArrayList<String> membersList = new ArrayList<String>();
		for (String member : aryMembers) {
			membersList.add(member);
		}
		info.intercomMembers = membersList;// 当前所有的对讲人（包括当前登陆的用户）

		if ("0".equals(opt)) {

			// 保存消息到本地
			if (IMDataDB.getInstance().queryMessageOfThreadById(info.username,
					sxmppMsg.id) != null) {
				return;
			}
			// 判断发出去的消息
			if (info.intercomMembers.get(0).equals(myImNameInServer)) {
				sxmppMsg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
				sxmppMsg.from = myImNameInServer;
			} else {
				sxmppMsg.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
				sxmppMsg.from = info.intercomMembers.get(0);
			}
			sxmppMsg.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;

			sxmppMsg.newMsgFlag = "1";
			// Here the thread type comes from whether confno contains "&" (P2P) or not (GROUP). It
			// is null for an empty confno.
			IMDataDB.getInstance().insertMessage(info.username, info.username,
					sxmppMsg, !TextUtils.isEmpty(confno) ? confno
									.indexOf("&") >= 0 ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP
							: null);

			// 改变消息状态为arrived
			IMDataDB.getInstance().updateMessageStatus(info.username,
					sxmppMsg.id, SIXmppMessage.SendStatus.STATUS_ARRIVED);
			IntercomManager.notifyNewIntercom(info, sxmppMsg);
			return;
		} else if ("1".equals(opt)) {
			// A count of 0 ends the intercom; any other count updates its members.
			if (info.intercomCount == 0) {// 当前对讲人的count为0，则结束对讲
				IntercomManager.notifyDestoryIntercom(info);
			} else {

				IntercomManager.notifyUpdIntercomMems(info);
			}
		}
	}
}
