/*
 * Handles video-conference management messages by the "opt" value in the parsed map: 0 starts a
 * conference, 1 updates it or ends it, and any other value only gets a feedback reply. Per-confno
 * info in VideoConfManager is filled by parse(map) before listeners are notified.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class VideoConfMNGMsgDealer extends BaseMsgDealer {
	public void handleVideoConfMessage(Message msg, HashMap<String, String> map) {
		SIXmppMessage siXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(msg, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
		if ("4".equals(map.get("opt"))) {
			sendFeedbackMessage(msg);
		} else if ("0".equals(map.get("opt"))) {
			SIXmppVideoConfInfo videoConfCINFO = VideoConfManager.getInstance().getInfoWithAdd(map.get("confno"));
			videoConfCINFO.parse(map);
			siXmppMessage.newMsgFlag = "1";
			// The start message is stored, flagged as new, in a group thread keyed by the
			// conference number.
			handleReceivedMessage(map.get("confno"), map.get("confno"), siXmppMessage, msg, true, SIXmppThreadInfo.Type.GROUP, true);
			// members must have at least one entry after parse, or get(0) throws.
			VideoConfManager.notifyStartConf(videoConfCINFO.confno, videoConfCINFO.members.get(0).mobile);
		} else if ("1".equals(map.get("opt"))) {
			// A count of "0" removes the conference record and reports its end, while any other
			// count refreshes the record from the map.
			if ("0".equals(map.get("count"))) {
				String confNo = map.get("confno");
				VideoConfManager.getInstance().removeInfo(confNo);
				VideoConfManager.notifyEndConf(confNo);
			} else {
				SIXmppVideoConfInfo videoConfUINFO = VideoConfManager.getInstance().getInfoWithAdd(map.get("confno"));
				videoConfUINFO.parse(map);
				VideoConfManager.notifyUpdConf(videoConfUINFO);
			}
			sendFeedbackMessage(msg);
		} else {
			sendFeedbackMessage(msg);
		}
	}
}
