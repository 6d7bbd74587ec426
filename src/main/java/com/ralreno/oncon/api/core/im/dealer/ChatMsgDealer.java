/*
 * Routes an incoming one-to-one or group XMPP message by its content type. Plain types go straight
 * to handleReceivedMessage. Image, audio, image-with-audio, snap and video types first download
 * their files, and the message is handled inside the download callback. Any other type only gets a
 * receipt. The thread id and conversation type are computed once, and the callbacks capture them.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.DownloadType;
import com.ralreno.oncon.api.SIXmppMessage.OnDownloadFileFinishListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.Message;

public class ChatMsgDealer extends BaseMsgDealer {

	public void handleMessage(Message message, SIXmppMessage fullMsg, boolean isGroup,
			final boolean needNotify) {
		String loginUsername = ConnectionManager.getInstance().getUsername();
		final Context context = OnconIMCore.getInstance().getContext();
		//根据消息的发送端
		String from = message.getFrom().split("@")[0];
		String to = message.getTo().split("@")[0];
		
		//根据是否是群聊、如果是发送端是自己、取接收端、反之正是
		final String threadId = isGroup ? from : (from.equals(loginUsername) ? to : from);		
		
		final SIXmppThreadInfo.Type type = isGroup ? Type.GROUP : Type.P2P;
		
		switch (fullMsg.contentType) {
		
		//文本消息
		case TYPE_TEXT:
		//新闻消息
		case TYPE_NEWS:	
		//地理位置消息		
		case TYPE_LOC:	
		//动态表情消息
		case TYPE_DYN_EXP:	
		//文件消息
		case TYPE_FILE:
		//音乐消息
		case TYPE_MUSIC:
		//JS文本消息
		case TYPE_HTML_TEXT:		
		//JS文本消息2
		case TYPE_HTML_TEXT_2:
		//公众号名片
		case TYPE_PUBLICACCOUNT_NAMECARD:
		//图文消息
		case TYPE_IMAGE_TEXT:
		//朋友圈通知消息	
		case TYPE_FRIENDCIRCLE_NOTI:
		//JS文本消息通用处理
		case TYPE_HTML_TEXT_GENERAL: 
		case TYPE_LINK_MSG: {
			// The flag is "1" only when onconArrived is exactly "0"; any other value, null
			// included, gives "0".
			fullMsg.newMsgFlag = "0".equals(fullMsg.onconArrived) ? "1" : "0";
			
			// When the message has no nickname, the thread id is used instead; media types below
			// always pass the thread id.
			handleReceivedMessage(threadId, TextUtils.isEmpty(fullMsg.nickname) ? threadId : fullMsg.nickname, fullMsg, message, true
					, type
					,needNotify);
			break;
		}
		//图片消息
		case TYPE_IMAGE: {
			// Storing, notifying and the receipt all wait for the download callback. The success
			// flag is not checked, so the message is handled even when the download fails.
			fullMsg.downloadFile(context, DownloadType.TYPE_THUMBNAIL, new OnDownloadFileFinishListener() {

				@Override
				public void onDownloadFinish(SIXmppMessage imMessage,
						boolean success) {
					imMessage.newMsgFlag = "0".equals(imMessage.onconArrived) ? "1" : "0";
					handleReceivedMessage(threadId, threadId, imMessage, message, true
							, type
							,needNotify);
				}
			});
			
			break;
		}
		//音频消息
		case TYPE_AUDIO: {
			fullMsg.downloadFile(context, DownloadType.TYPE_AUDIO, new OnDownloadFileFinishListener() {

				@Override
				public void onDownloadFinish(SIXmppMessage imMessage,
						boolean success) {
					imMessage.newMsgFlag = "0".equals(imMessage.onconArrived) ? "1" : "0";
					handleReceivedMessage(threadId, threadId, imMessage, message, true	
							, type
							,needNotify);
				}
			});
			
			break;
		}
		//先下载缩略图，再下载音频
		case TYPE_TALK_PIC: {
			fullMsg.downloadFile(context, DownloadType.TYPE_THUMBNAIL, new OnDownloadFileFinishListener() {

				@Override
				public void onDownloadFinish(SIXmppMessage imMessage,
						boolean success) {
					// The audio download starts only inside the thumbnail callback, so the message
					// is handled after both downloads have finished.
					imMessage.downloadFile(context, DownloadType.TYPE_AUDIO, new OnDownloadFileFinishListener() {
						
						@Override
						public void onDownloadFinish(SIXmppMessage imMessage,
								boolean success) {
							imMessage.newMsgFlag = "0".equals(imMessage.onconArrived) ? "1" : "0";
							
							handleReceivedMessage(threadId, threadId, imMessage, message, true
									, type
									,needNotify);
						}
					});
				}
			});
			
			break;
		}
		//阅后即焚消息
		case TYPE_SNAP_PIC: {
			fullMsg.downloadFile(context, DownloadType.TYPE_IMAGE, new OnDownloadFileFinishListener() {

				@Override
				public void onDownloadFinish(SIXmppMessage imMessage,
						boolean success) {
					imMessage.newMsgFlag = "0".equals(imMessage.onconArrived) ? "1" : "0";
					handleReceivedMessage(threadId, threadId, imMessage, message, true
							, type
							,needNotify);
				}
			});
			break;
		}
		
		//APP消息
		case TYPE_APP_MSG: {
			handleReceivedMessage(threadId, TextUtils.isEmpty(fullMsg.nickname) ? threadId : fullMsg.nickname, fullMsg, message, true	
					, type
					,needNotify);
			break;
		}
		//APP通知消息
		case TYPE_APP_NOTI: {
			// App notifications are not stored, but listeners and the receipt still run.
			handleReceivedMessage(threadId, TextUtils.isEmpty(fullMsg.nickname) ? threadId : fullMsg.nickname, fullMsg, message, false	
					, type
					,needNotify);
			break;
		}
		case TYPE_VIDEO: {
			fullMsg.downloadFile(context, DownloadType.TYPE_THUMBNAIL, new OnDownloadFileFinishListener() {

				@Override
				public void onDownloadFinish(final SIXmppMessage imMessage,
						boolean success) {
					// As with image-with-audio, the video download is chained after the thumbnail
					// download.
					imMessage.downloadFile(context, DownloadType.TYPE_VIDEO, new OnDownloadFileFinishListener() {
						
						@Override
						public void onDownloadFinish(final SIXmppMessage imMessage2,
								boolean success) {
							imMessage2.newMsgFlag = "0".equals(imMessage2.onconArrived) ? "1" : "0";
							handleReceivedMessage(threadId, threadId, imMessage2, message, true
									, type
									,needNotify);
						}
					});
				}
			});
			
			break;
		}
		//其他类型只发送回执
		default: {
			// Other types are neither stored nor passed to listeners, and the receipt is sent
			// whatever needNotify says.
			sendFeedbackMessage(message);
			break;
		}
		}
	}
	
}
