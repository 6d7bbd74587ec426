/*
 * Turns a message read from a text record into an SIXmppMessage. It skips messages already stored
 * for that thread, drops extended messages of type 0, parses the body, sets the source type from
 * the sender, and resolves the audio file path under the temp directory. Null means there is
 * nothing to add.
 */
package com.ralreno.oncon.api.core.im.core;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.TimeUtils;

public class OnconIMMessageFromTxt {

	public static SIXmppMessage createSIXmppFromTxt(MessageForTxtFile mMessageTxt) {

		SIXmppMessage mSIXmppMessage = null;
		// 消息拆包
		// 本地已存在的消息不再处理
		
		if(IMDataDB.getInstance().queryMessageOfThreadById(mMessageTxt.to, mMessageTxt.messageId) != null){
			// mSIXmppMessage is still null at this point, so an already stored message yields
			// null.
			return mSIXmppMessage;
		}
		
		mSIXmppMessage = new SIXmppMessage();
		mSIXmppMessage.id = mMessageTxt.messageId;
		mSIXmppMessage.from = mMessageTxt.from;
		mSIXmppMessage.to = mMessageTxt.to;
		mSIXmppMessage.time = TimeUtils.getTimeMillis(mMessageTxt.time);
		final String body = mMessageTxt.body;
		// 扩展消息中type为0的不处理
		if (body.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
			// Sections after the first are read as key=value. For example, type=0@x splits into
			// type and 0@x; the part before @ is 0, so the message is dropped. A section
			// containing a second = splits into three parts and is ignored.
			String[] sections = body.split("\\|\\|\\|");
			if (sections != null && sections.length > 1) {
				for (int i = 1; i < sections.length; i++) {
					String[] pairs = sections[i].split("=");
					if (pairs != null && pairs.length == 2
							&& pairs[0].equalsIgnoreCase("type")) {
						String type = pairs[1].split("@")[0];
						if ("0".equals(type)) {
							return null;
						}
					}
				}

			}
		}
		OnconIMMessage.parseMsgBody(mSIXmppMessage, body);
		// Checked only after parsing, so with no logged-in user the parsed message is discarded
		// and null is returned.
		if (TextUtils.isEmpty(ConnectionManager.getInstance().getUsername())) {
			// 空的直接返回
			return null;
		}
		// 自己发送的消息
		if (mMessageTxt.from.equals(ConnectionManager.getInstance().getUsername())) {
			mSIXmppMessage.sourceType = SourceType.SEND_MESSAGE;
			mSIXmppMessage.status = SIXmppMessage.SendStatus.STATUS_NULL;
		} else {
			if (mSIXmppMessage.contentType == ContentType.TYPE_SYSTEM) {
				mSIXmppMessage.sourceType = SourceType.SYSTEM_MESSAGE;
			} else {
				mSIXmppMessage.sourceType = SourceType.RECEIVE_MESSAGE;
			}
		}
		// 音频的路径问题
		if (!TextUtils.isEmpty(mSIXmppMessage.audioFileId)) {
			// audioPath is set only when the id resolves inside the temp directory; otherwise it
			// keeps whatever parseMsgBody set.
			String audioPath = resolveTempPath(mSIXmppMessage.audioFileId);
			if (audioPath != null) {
				mSIXmppMessage.audioPath = audioPath;
			}
		}
		mSIXmppMessage.device = SIXmppMessage.Device.DEVICE_UNKNOWN;
		return mSIXmppMessage;
	}

	private static String resolveTempPath(String fileId) {
		String baseDir = String.valueOf(IMDataDB.FILE_TEMP_DIC);
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			// Canonical paths collapse .. segments and symbolic links, so an id such as ../x
			// resolves outside the base and yields null. The separator is appended to the base so
			// that a sibling directory such as temp2 does not pass as inside temp.
			String targetPath = new File(baseDir + fileId).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			if (!targetPath.startsWith(prefix)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// Returns the non-canonical path built from the same strings that passed the check.
		return baseDir + fileId;
	}
}
