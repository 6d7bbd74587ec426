package com.ralreno.oncon.api;

import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

/**
 * 一个群的群聊
 */
public class SIXmppGroupChat {
	private final String mGroupId;

	SIXmppGroupChat(String groupId) {
		mGroupId = groupId;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public SIXmppMessage sendTextMessage(String text) {
		return OnconIMCore.getInstance().sendTextMessage(mGroupId, text, Type.GROUP);
	}

	public SIXmppMessage sendImageMessage(String imagePath, boolean isOriginal) {
		return OnconIMCore.getInstance().sendImageMessage(mGroupId, imagePath, isOriginal, Type.GROUP);
	}

	public SIXmppMessage sendTalkPicMessage(String imagePath, String audioPath) {
		return OnconIMCore.getInstance().sendTalkPicMessage(mGroupId, imagePath, audioPath, Type.GROUP);
	}

	public SIXmppMessage sendSnapPicMessage(String imagePath, int snapTime) {
		return OnconIMCore.getInstance().sendSnapPicMessage(mGroupId, imagePath, snapTime, Type.GROUP);
	}

	public SIXmppMessage sendFileMessage(String filePath) {
		return OnconIMCore.getInstance().sendFileMessage(mGroupId, filePath, Type.GROUP);
	}

	public SIXmppMessage sendMusicMessage(String songId, String songName, String singer, String songPath,
			String bigImage, String smallImage) {
		return OnconIMCore.getInstance().sendMusicMessage(mGroupId, songId, songName, singer, songPath, bigImage,
				smallImage, Type.GROUP);
	}

	/** 第一帧图片与视频 */
	public SIXmppMessage sendVideoMessage(String imagePath, String videoPath) {
		return MsgSender.getInstance().sendVideoMessage(mGroupId, imagePath, videoPath, Type.GROUP);
	}

	public SIXmppMessage sendLocMessage(String coor, String lon, String lat, String loc) {
		return OnconIMCore.getInstance().sendLocMessage(mGroupId, coor, lon, lat, loc, Type.GROUP);
	}

	public SIXmppMessage sendDynExpMessage(String gifName, String desc) {
		return OnconIMCore.getInstance().sendDynExpMessage(mGroupId, gifName, desc, Type.GROUP);
	}

	/** 重发，needGroupRejoin为true时先确认仍在群中 */
	public SIXmppMessage sendMessage(SIXmppMessage msg, boolean needGroupRejoin) {
		return MsgSender.getInstance().sendMessage(msg, needGroupRejoin, true, false);
	}
}
