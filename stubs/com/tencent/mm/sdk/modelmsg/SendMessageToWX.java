// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX: the send request.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req {
		/** Scenes: a chat session, or the timeline. */
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
