/*
 * Queues outgoing chat messages and sends them off the caller's thread, then records the outcome
 * of each in IMDataDB and tells listeners through MsgManager. The public builders create a DRAFT
 * message with a random UUID id, encode its payload into textContent and pass it to sendMessage,
 * which parks it in tempMessageHashMap under that id. A worker then stores the draft, uploads any
 * attached files and calls sendMessage(id, result, rejoin), which sends it as a Smack packet or,
 * for comma-separated recipients, through the inherited network interface. Failure paths and
 * watchdog timers call sendMessageError, which changes only rows still in DRAFT, so a timer that
 * fires after a success changes nothing.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.DevicePacket;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TimeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * mContext and mNetInterface, used throughout, are inherited rather than declared here.
 */
public class MsgSender extends BaseManager {
	private static MsgSender instance = null;
	/**
	 * Lazily created process-wide instance; synchronized so two first callers cannot each build
	 * one.
	 */
	public static synchronized MsgSender getInstance(){
		if(instance==null){
			instance = new MsgSender();
		}
		return instance;
	}
	
	// Access is synchronized. An id that was put several times stays until it has been removed as often.
	HashMap<String, SIXmppMessage> tempMessageHashMap = new HashMap<String, SIXmppMessage>(){//待发送的message，全局的hashmap
		// Counts outstanding puts per id. For example, two puts of "a" give 2; the first remove
		// drops it to 1 and keeps the entry, and the second remove deletes both the count and the
		// entry.
		private final HashMap<Object, Integer> pendingCount = new HashMap<Object, Integer>();
		@Override
		public synchronized SIXmppMessage put(String key, SIXmppMessage value){
			Integer count = pendingCount.get(key);
			pendingCount.put(key, count == null ? 1 : count + 1);
			// A repeated put replaces the stored message, so every pending holder of that id then
			// reads the newest object.
			return super.put(key, value);
		}
		@Override
		public synchronized SIXmppMessage get(Object key){
			return super.get(key);
		}
		@Override
		public synchronized SIXmppMessage remove(Object key){
			Integer count = pendingCount.get(key);
			// With more than one pending put, only the count drops and the current value is
			// returned, so the worker of another send with the same id still finds its message.
			if(count != null && count > 1){
				pendingCount.put(key, count - 1);
				return super.get(key);
			}
			pendingCount.remove(key);
			return super.remove(key);
		}
	};
	
	/**
	 * 异步发送消息
	 * @param msg
	 * @param needGroupRejoin 是否检查群聊是否是加入状态，如果是，则重新申请
	 * @param needDB 是否需要存数据库
	 * @param isForward 是否是消息转发
	 * @return
	 */
	public SIXmppMessage sendMessage(SIXmppMessage msg, final boolean needGroupRejoin,final boolean needDB,final boolean isForward){
		//***此处需要深拷贝msg，发送异步，此时msg可能发生了变化***
		//以下并不是深拷贝，增加id，保持id和消息的映射
		final String id = msg.id;
		// Registers the message under its id; the entry is released by the remove in
		// sendMessage(id, ...) or in the no-network branch below.
		tempMessageHashMap.put(msg.id, msg);

		//异步发送消息
		final SIXmppMessage message = msg;
		// The rest runs on OnconIMCore's execFThread pool, so the caller gets msg back before
		// anything is stored, uploaded or sent.
		OnconIMCore.getInstance().execFThread(new Runnable() {
			@Override
			public void run() {
				//休眠0.5秒
				SystemClock.sleep(500);
				
				//发送消息，异常处理
				final SIXmppMessage sendmsg = tempMessageHashMap.get(id);
				// Resetting to DRAFT matters on a resend: sendMessageError ignores any message not
				// in DRAFT, so a message already marked ERROR could not fail again otherwise.
				sendmsg.status = SIXmppMessage.SendStatus.STATUS_DRAFT;

				// When needDB is false no row exists, so the later sendMessageError and
				// sendSuccess(id) lookups find nothing and leave the status untouched.
				if(needDB){
					IMDataDB instance = IMDataDB.getInstance();
					//入库，重发则只更新，发送则添加
					SIXmppMessage msgDb = instance.queryMessageOfThreadById(message.to,message.id);
					if(msgDb == null){
						// A comma in the recipient marks a multi-recipient batch, stored under the
						// BATCH thread type instead of the message's own chatType.
						if(message.to.indexOf(",")>=0){
							instance.insertMessage(message.to, message.to,sendmsg, SIXmppThreadInfo.Type.BATCH);
						}else
							instance.insertMessage(message.to, message.to,sendmsg, message.chatType);
					}else{
						// A row with this id already exists, which is the resend case, so it is
						// updated instead of inserted again.
						instance.updateMessage(message.to, sendmsg);
					}
				}
			
				MsgManager.notifyStatusChanged(sendmsg);
				
				//判断网络是否开启
				if(!NetworkStatusCheck.isNetworkConnected(mContext)){
					// With no network the upload and watchdog are skipped entirely, and the map
					// entry is released here because sendMessage(id, ...) will never run.
					sendMessageError(message.to, message.id);
					tempMessageHashMap.remove(id);
					return;
				}
				
				final SIXmppMessage.ContentType contentType = sendmsg.contentType;
				//文字、位置、动漫、音乐、公众号名片 不需要上传文件
				if(SIXmppMessage.ContentType.TYPE_TEXT == contentType 
					|| SIXmppMessage.ContentType.TYPE_LOC == contentType 
					|| SIXmppMessage.ContentType.TYPE_DYN_EXP == contentType
					|| SIXmppMessage.ContentType.TYPE_MUSIC == contentType
					|| SIXmppMessage.ContentType.TYPE_PUBLICACCOUNT_NAMECARD == contentType
					|| SIXmppMessage.ContentType.TYPE_IMAGE_TEXT == contentType
					|| SIXmppMessage.ContentType.TYPE_LINK_MSG == contentType
					|| isForward){//转发消息已经上传好文件
					// These types already carry their whole payload in textContent, and forwarded
					// messages reuse files uploaded earlier, so the send goes straight on with an
					// upload result of true.
					sendMessage(id, true,needGroupRejoin);
				}else if (SIXmppMessage.ContentType.TYPE_IMAGE == contentType
						||	SIXmppMessage.ContentType.TYPE_SNAP_PIC == contentType) {//图片 显示原图都需要上传文件
					// The upload callback carries on with the send; its boolean decides whether
					// the message is sent or marked failed.
					message.sendImageFile(mContext, new SIXmppMessage.OnSendFileFinishListener(){
						@Override
						public void onSendFileFinish(boolean result) {
							sendMessage(id,result,needGroupRejoin);
						}});
				}else if (SIXmppMessage.ContentType.TYPE_AUDIO == contentType) {//语音
					message.sendAudioFile(mContext,new SIXmppMessage.OnSendFileFinishListener(){
						@Override
						public void onSendFileFinish(boolean result) {
							sendMessage(id,result,needGroupRejoin);
						}});
				}else if (SIXmppMessage.ContentType.TYPE_VIDEO == contentType) {//视频  先传输图片 再传输视频
					message.sendImageFile(mContext,new SIXmppMessage.OnSendFileFinishListener(){
						@Override
						public void onSendFileFinish(boolean result) {
							// The video upload starts whatever the image upload returned, and only
							// the video result reaches sendMessage.
							message.sendVideoFile(mContext, new SIXmppMessage.OnSendFileFinishListener(){
								@Override
								public void onSendFileFinish(boolean result) {
									sendMessage(id,result,needGroupRejoin);
								}});
						}});
				}else if (SIXmppMessage.ContentType.TYPE_TALK_PIC == contentType) {//表情  先传输图片 再传输语音
					message.sendImageFile(mContext,new SIXmppMessage.OnSendFileFinishListener(){
						@Override
						public void onSendFileFinish(boolean result) {
							// As with video, the audio upload runs after the image upload whatever
							// its result, and only the audio result is passed on.
							message.sendAudioFile(mContext, new SIXmppMessage.OnSendFileFinishListener(){
								@Override
								public void onSendFileFinish(boolean result) {
									sendMessage(id,result,needGroupRejoin);
								}});
						}});
				}else if (SIXmppMessage.ContentType.TYPE_FILE == contentType) {//文件
					message.sendFile(mContext, new SIXmppMessage.OnSendFileFinishListener(){
						@Override
						public void onSendFileFinish(boolean result) {
							// File messages keep their local path in imagePath (see
							// sendFileMessage), which the timeout below also reads.
							sendMessage(id,result,needGroupRejoin);
						}});
				}
				
				try {
					// Base watchdog of 15 seconds, extended below by file size for upload types.
					int timeOut = 10+5;//超时时间 外加5秒
					boolean needTimeOut = true;//只有需要上传文件的消息才设置超时
        			// Integer division gives about 2 seconds per 12 KB of image: a 120 KB image is
        			// 122880 bytes, /1024 = 120, /12 = 10, *2 = 20, so 20 + 15 = 35 seconds. Audio
        			// and file give 1 second per 12 KB. Video and talk-pic add the base twice: a
        			// 24 KB image and a 1200 KB video give 4 + 15 + 100 + 15 = 134 seconds.
        			if(SIXmppMessage.ContentType.TYPE_IMAGE == contentType) timeOut = (int) (new File(message.imagePath).length()/1024/12*2)+timeOut;
        			else if(SIXmppMessage.ContentType.TYPE_AUDIO == contentType) timeOut = (int) (new File(message.audioPath).length()/1024/12)+timeOut;
        			else if(SIXmppMessage.ContentType.TYPE_VIDEO == contentType) timeOut = (int) (new File(message.imagePath).length()/1024/12*2)+timeOut+(int) (new File(message.videoPath).length()/1024/12)+timeOut;
        			else if(SIXmppMessage.ContentType.TYPE_TALK_PIC == contentType) timeOut = (int) (new File(message.imagePath).length()/1024/12*2)+timeOut+(int) (new File(message.audioPath).length()/1024/12)+timeOut;
        			else if(SIXmppMessage.ContentType.TYPE_SNAP_PIC == contentType) timeOut = (int) (new File(message.imagePath).length()/1024/12*2)+timeOut;
        			else if(SIXmppMessage.ContentType.TYPE_FILE == contentType) timeOut = (int) (new File(message.imagePath).length()/1024/12)+timeOut;
        			else needTimeOut = false;
        			// Types without uploads get no timer here; the Smack path starts its own
        			// 17-second watchdog.
        			if(needTimeOut){
        				final int seconds = timeOut;
        				OnconIMCore.getInstance().execFThread(new Runnable() {
							@Override
							public void run() {
								 // The finally block calls sendMessageError whether the sleep ends
								 // or is interrupted; if the message has already left DRAFT by
								 // then, the call changes nothing.
								 try {Thread.sleep(seconds*1000);} 
		        				 catch (InterruptedException e) {e.printStackTrace();}
								 finally {sendMessageError(message.to, message.id);}
							}
						});
        			}
				} catch (Exception e) {
					// For example, a null imagePath makes new File throw NullPointerException; the
					// message is then marked failed instead of the worker dying.
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
					sendMessageError(message.to, message.id);
				}
			}
		});

		// Returns the same object that was registered, before any work has run, so callers see
		// later status changes on this instance.
		return msg;
	}

	//发送消息
	final void sendMessage(String id, boolean uploadResult,boolean needGroupRejoin) {
		// Called once uploads are done; the lookup relies on the entry registered by sendMessage
		// still being present.
		SIXmppMessage message = tempMessageHashMap.get(id);
		if(uploadResult){
			//基于协议获得消息体
			String msgBody = OnconIMMessage.genMsgBody(message);
			// The protocol body replaces textContent, and the row saved below stores that
			// generated form.
			message.textContent = msgBody;

			// Chat types are compared by ordinal, so chatType must be set for this to pick a
			// branch.
			if(SIXmppThreadInfo.Type.P2P.ordinal() == message.chatType.ordinal()){
				Message msg = createSMACKMessage(message);
				sendMessageBySmack(msg, message.to);
			}else if(SIXmppThreadInfo.Type.GROUP.ordinal() == message.chatType.ordinal()){
				//群聊，发消息时设置为申请群
				if(needGroupRejoin){
					// The room is fetched, or added if absent, and must rejoin successfully before
					// anything is sent to it.
					MultiUserChat groupChat = SIChatManager.getInstance().getGroupChatWithAdd(message.to);
					GroupManager groupManager = GroupManager.getInstance();
					//如果群聊是掉线状态，失败
					if(!groupManager.groupRejoin(groupChat)){
						sendMessageError(message.to, message.id);
						return;
					}
				}
				
				Message smackMsg = createSMACKMessage(message);
				sendMessageBySmack(smackMsg, message.to);
			}else if(SIXmppThreadInfo.Type.BATCH.ordinal() == message.chatType.ordinal()){
				// Batch messages bypass Smack; a return value of 0 counts as delivered and leads
				// straight to sendSuccess.
				int i = mNetInterface.m1_contact_p2p_send(message.id,ConnectionManager.getInstance().getUsername(), message.to, message.textContent);
				if(i==0)
					sendSuccess(message.to, message.id);
				else
					sendMessageError(message.to, message.id);
			}
			
			// Batch rows are left alone here; their status is updated only through sendSuccess or
			// sendMessageError.
			if(SIXmppThreadInfo.Type.BATCH.ordinal() != message.chatType.ordinal()){
				IMDataDB instance = IMDataDB.getInstance();
				instance.updateMessage(message.to, message);
			}
		}else{
			// The upload failed: the message is still saved, then marked as an error.
			if(SIXmppThreadInfo.Type.BATCH.ordinal() != message.chatType.ordinal()){
				IMDataDB instance = IMDataDB.getInstance();
				instance.updateMessage(message.to, message);
			}
			sendMessageError(message.to, message.id);
		}
		
		// Releases one registration of the id, matching the put in sendMessage.
		tempMessageHashMap.remove(id);
	}
	
	//发送消息 with smack
	private void sendMessageBySmack(Message smackMsg,final String onconid) {
		// The packet id equals the message id whenever one is set, which is what lets
		// sendMessageError find the stored row.
		final String packetID = smackMsg.getPacketID();
		try {
			// Both device connectivity and a live XMPP connection are required; otherwise the
			// message fails at once.
			if(NetworkStatusCheck.isNetworkConnected(mContext) && ConnectionManager.getInstance().isConnected()){
					Object chat = null;
					// Group packets go to the existing room for the id, and every other type goes
					// to a one-to-one Chat created for it.
					if(smackMsg.getType()==Message.Type.groupchat)
						chat = SIChatManager.getInstance().getGroupChat(onconid);
					else
						chat = SIChatManager.getInstance().createChat(onconid);
					if(chat != null){
						try{
							// A 17-second watchdog is started before the send; unless a success
							// receipt moves the row out of DRAFT first, it then marks the message
							// as failed.
							new Thread(){
								@Override
								public void run() {
									// Because of finally, sendMessageError runs even when the
									// sleep is interrupted and the catch returns.
									try {Thread.sleep(17*1000);} 
				        			catch (InterruptedException e) {e.printStackTrace();return;}
				        			finally {sendMessageError(onconid, packetID);}
								}
					        }.start();
					        
						}catch (Exception e) {
							Log.e(Constants.LOG_TAG, e.getMessage(),e);
							sendMessageError(onconid, packetID);
						}
						if(chat instanceof Chat){
							((Chat)chat).sendMessage(smackMsg);//消息发送
						}else if(chat instanceof MultiUserChat){
							((MultiUserChat)chat).sendMessage(smackMsg);//消息发送
						}
						// Reaching this line means the packet was handed to Smack without an
						// exception, so the connection is flagged as working.
						ConnectionManager.getInstance().setConnectionStatus2Success();//设置连接状态为成功
					}else{
						sendMessageError(onconid, packetID);
					}
			}else{
				sendMessageError(onconid, packetID);
			}
		} catch (XMPPException e) {
			// Any failure while sending, XMPP or otherwise, is logged and turned into an error
			// status.
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			sendMessageError(onconid, packetID);
		}catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			sendMessageError(onconid, packetID);
		}
	}
	
	//消息发送失败
	final void sendMessageError(String onconid, String id){
		//先查看数据库
		SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(onconid,id);
		// Only DRAFT rows are downgraded, so repeated calls from timers and error paths are
		// harmless once the message has been sent or has already failed.
		if(message == null || message.status == null ||
				message.status != SIXmppMessage.SendStatus.STATUS_DRAFT)//该条消息是否已发送成功
			return;
		
		//更新界面并存入数据库
		message.status = SIXmppMessage.SendStatus.STATUS_ERROR;
		// The status is written to the database before listeners are notified.
		IMDataDB.getInstance().updateMessageStatus(onconid, id, SIXmppMessage.SendStatus.STATUS_ERROR);
		MsgManager.notifyStatusChanged(message);

		// The queued copy is also flagged, so code still holding it sees the error.
		SIXmppMessage tempMessage = tempMessageHashMap.get(id);
		if(tempMessage != null)
			tempMessage.status = SIXmppMessage.SendStatus.STATUS_ERROR;
		// Only one-to-one failures mark the connection as failed and wake the heartbeat; group and
		// batch failures do not.
		if(tempMessage != null && SIXmppThreadInfo.Type.P2P == tempMessage.chatType){//单聊发消息失败 则设置心跳
			ConnectionManager.getInstance().setConnectionStatus2Fail();//设置失败
			ConnectionManager.getInstance().wakeupHeartBeat();//唤起心跳
		}
	}
	
	//消息发送成功
	public void sendSuccess(final String onconid, final String id){
		// Runs on the execBThread pool so callers, including network callbacks, do not block on
		// the database.
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try{
					SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(onconid,id);
					// Unlike sendMessageError there is no status check, so a message already
					// marked ERROR by a timer becomes SENT here.
					if(message == null)//IMDataDB里没存草稿，不需要更新
						return;
					
					//更新界面并存入数据库
					message.status = SIXmppMessage.SendStatus.STATUS_SENT;
					IMDataDB.getInstance().updateMessageStatus(onconid, id, SIXmppMessage.SendStatus.STATUS_SENT);
					MsgManager.notifyStatusChanged(message);
				}catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	//消息发送成功
	public void sendSuccess(final String onconid, final Message msg){
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try{
					// The server receipt is matched to the stored message by its packet id.
					SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(onconid,msg.getPacketID());
					SIXmppMessage sentMessage = null;
					//修改时间戳
					long messageSendTime = OnconIMMessage.getMessageSendTime(msg);
					if(message != null){
						//发送成功状态 更新
						if(message.status.ordinal() != SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal() &&
								message.status.ordinal() != SIXmppMessage.SendStatus.STATUS_READED.ordinal()) //对方已读的新消息到时候会更新状态，此时收到发送成功回复存在覆盖的问题。
							message.status = SIXmppMessage.SendStatus.STATUS_SENT;
						//发送成功消息 更新
						if(messageSendTime != 0){
							message.time = messageSendTime;
							IMDataDB.getInstance().updateMessageSendTime(onconid, msg.getPacketID(), message.time);
						}
						// Checked again so the database write follows the same rule as the
						// in-memory status.
						if(message.status.ordinal() != SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal() &&
								message.status.ordinal() != SIXmppMessage.SendStatus.STATUS_READED.ordinal()) //对方已读的新消息到时候会更新状态，此时收到发送成功回复存在覆盖的问题。
							IMDataDB.getInstance().updateMessageStatusSended(onconid, msg.getPacketID());
					}else{
						// With no stored row, a transient SENT message is built only to notify
						// listeners; it is never saved.
						sentMessage = new SIXmppMessage();
						sentMessage.id = msg.getPacketID();
						sentMessage.from = ConnectionManager.getInstance().getUsername();
						sentMessage.to = onconid;
						sentMessage.textContent = msg.getBody();
						sentMessage.time = messageSendTime;
						sentMessage.status = SIXmppMessage.SendStatus.STATUS_SENT;
					}
					MsgManager.notifyStatusChanged((message!=null? message:sentMessage));
				}catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	
	//创建基本属性
	private SIXmppMessage createMessage(String to,SIXmppMessage.ContentType contentType,SIXmppThreadInfo.Type chatType){
		// Every outgoing message starts here as an Android-sourced DRAFT sent by the logged-in
		// user at the current time.
		SIXmppMessage message = new SIXmppMessage();
		message.device = SIXmppMessage.Device.DEVICE_ANDROID;
		message.from = ConnectionManager.getInstance().getUsername();
		// The random UUID becomes the Smack packet id, and the database and map lookups use it as
		// their key.
		message.id = UUID.randomUUID().toString();
		message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
		message.status = SIXmppMessage.SendStatus.STATUS_DRAFT;
		message.time = System.currentTimeMillis();
		message.to = to;
		message.contentType = contentType;
		// A null chatType leaves the SIXmppMessage default untouched.
		if(chatType!=null)
			message.chatType = chatType;
		
		return message;
	}
	
	//创建smack消息
	private Message createSMACKMessage(SIXmppMessage msg){
		// Wraps the already-generated textContent in a Smack packet.
		Message m = new Message();
		m.setBody(msg.textContent);
		// A random packet id is used only when the message has none.
		if(TextUtils.isEmpty(msg.id))
			m.setPacketID(UUID.randomUUID().toString());
		else
			m.setPacketID(msg.id);
		
		// Group packets are addressed to the room on the conference domain; no recipient is set
		// for one-to-one packets, which are sent through the Chat created for the id.
		if (SIXmppThreadInfo.Type.GROUP == msg.chatType) {
			m.setType(Message.Type.groupchat);
			m.setTo(msg.to+"@"+SIXmppAccout.conferenceDomain);
		}else
			m.setType(Message.Type.chat);
		
		// Every outgoing packet carries a DevicePacket extension.
		m.addExtension(new DevicePacket());
		return m;
	}

	/**
	 * 发送音乐消息
	 * @param to 接收者id
	 * @param songid 歌曲id
	 * @param songname 歌曲名称
	 * @param singer 歌手
	 * @param path 歌曲路径
	 * @param bigImgPath 大图标URL
	 * @param smallImgPath 小图标URL
	 * @param onconMessageThreadType 如果是发送群聊消息，要传Type.GROUP
	 * @return
	 */
	public SIXmppMessage sendMusicMessage(String to,String songid,String songname,String singer,String path,String bigImgPath,String smallImgPath,SIXmppThreadInfo.Type onconMessageThreadType){
		// Every field must be non-null; an empty string still passes.
		if(to == null||songid == null||songname == null||singer == null||path == null ||bigImgPath == null ||smallImgPath == null)
			return null;
		
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_MUSIC,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=11|||songId="+songid
				+"|||songName="+songname+"|||singer="+singer+"|||songPath="+path
				+"|||bigImgPath="+bigImgPath+"|||smallImgPath="+smallImgPath;
		// Stored in the database, no group rejoin check, not a forward.
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送公众号名片消息
	 * @param to 接收者id
	 * @param pubAccountId 公众号id
	 * @param pubAccountName 公众号名称
	 * @param onconMessageThreadType 如果是发送群聊消息，要传Type.GROUP
	 * @return
	 */
	public SIXmppMessage sendPublicAccountNameCardMessage(String to,String pubAccountId,String pubAccountName,SIXmppThreadInfo.Type onconMessageThreadType){
		// TextUtils.isEmpty rejects empty strings as well as null.
		if(TextUtils.isEmpty(to) || TextUtils.isEmpty(pubAccountId) || TextUtils.isEmpty(pubAccountName)) return null;
		
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_PUBLICACCOUNT_NAMECARD,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=19|||pubaccount_id="+pubAccountId+"|||pubaccount_name="+pubAccountName;
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送图文消息
	 * @param to 接收者或群id
	 * @param title 标题
	 * @param brief 简介
	 * @param imageUrl 图片url
	 * @param detailUrl 详情url
	 * @param pubAccount 公众号
	 * @param author 作者
	 * @param onconMessageThreadType 会话类型，可为空，为空时则默认根据id获取会话类型
	 * @return
	 */
	public SIXmppMessage sendImageTextMessage(String to,String title,String brief,String imageUrl,String detailUrl,String pubAccount,String author,SIXmppThreadInfo.Type onconMessageThreadType){
		if(TextUtils.isEmpty(to) || TextUtils.isEmpty(title) 
				|| TextUtils.isEmpty(brief) || TextUtils.isEmpty(imageUrl)
				|| TextUtils.isEmpty(detailUrl)) return null;
		
		// pubAccount and author are not checked; by Java string concatenation a null one appears
		// as the text "null".
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_IMAGE_TEXT,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=20|||title="+title
				+"|||brief="+brief+"|||image_url="+imageUrl+"|||detail_url="+detailUrl
				+"|||pub_account="+pubAccount+"|||author="+author;
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送链接消息
	 * @param to 接收者或群id
	 * @param link_type 链接消息类型
	 * @param shareTitle 分享的标题
	 * @param shareText 分享的文字
	 * @param linkTitle 链接
	 * @param img_url 图片url
	 * @param img_width 图片宽度
	 * @param img_height 图片高度
	 * @param source 来源
	 * @param chatType 会话类型，可为空，为空时则默认根据id获取会话类型
	 * @return
	 */
	public SIXmppMessage sendLinkMessage(String to, SIXmppMessage.LinkMsgType link_type, String shareTitle,
			String shareText, String linkTitle, String img_url, String img_width, String img_height,
			String source, SIXmppThreadInfo.Type chatType) {
		//参数为空检测
		if(link_type == null || TextUtils.isEmpty(to) || TextUtils.isEmpty(shareTitle) 
				|| TextUtils.isEmpty(shareText) || TextUtils.isEmpty(linkTitle)) return null;
		//构造发送的消息
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_LINK_MSG, chatType);
		//拼规定格式的字符串 并赋值给textContent
		String textContent = new StringBuffer("m1_extend_msg@@@ralreno-oncon@@@v1.0")
		.append("|||type=27")
		.append("|||subtype=").append(link_type.ordinal()+1)
		.append("|||title=").append(shareTitle)
		.append("|||desc=").append(shareText)
		.append("|||link=").append(linkTitle)
		.append("|||img_url=").append(StringUtils.repNull(img_url))
		.append("|||img_width=").append(StringUtils.repNull(img_width))
		.append("|||img_height=").append(StringUtils.repNull(img_height))
		.append("|||source=").append(StringUtils.repNull(source)).toString();
		
		// Optional fields go through StringUtils.repNull; the required ones were checked above.
		message.textContent = textContent;
		//发送消息
		sendMessage(message, false, true,false);

		return message;
	}
	
	/**
	 * 发送文字消息
	 * @param to 接收者或群id
	 * @param textContent 文字内容
	 * @param onconMessageThreadType 会话类型，可为空，为空时则默认根据id获取会话类型
	 * @return
	 */
	public SIXmppMessage sendTextMessage(String to,String textContent,SIXmppThreadInfo.Type onconMessageThreadType,boolean needDB){
		if(to == null||textContent == null)
			return null;
		String content = StringUtils.checkXmlChar(textContent);
		
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_TEXT,onconMessageThreadType);
		message.textContent = content;
		// needDB is passed through, so callers can send text without creating a database row.
		sendMessage(message,false, needDB,false);
		return message;
	}
	
	/**
	 * 发送位置消息
	 * @param to 接收者或群id
	 * @param coor 坐标
	 * @param lon 经度
	 * @param lat 纬度
	 * @param loc 位置
	 * @param onconMessageThreadType 如果是发送群聊消息，要传onconMessageThreadType.Group
	 * @return
	 */
	public SIXmppMessage sendLocMessage(String to,String coor,String lon,String lat,String loc,SIXmppThreadInfo.Type onconMessageThreadType){
		if(to == null||coor == null||lon == null||lat == null||loc == null)
			return null;
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_LOC,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=2|||coor="+coor+"|||long="+lon+"|||lat="+lat+"|||loc="+loc;
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 不入库，发送位置消息
	 * @param to 接收者或群id
	 * @param coor 坐标
	 * @param lon 经度
	 * @param lat 纬度
	 * @param loc 位置
	 * @param onconMessageThreadType 如果是发送群聊消息，要传onconMessageThreadType.Group
	 * @return
	 */
	public SIXmppMessage sendLocMessageNoDB(String to,String coor,String lon,String lat,String loc,SIXmppThreadInfo.Type onconMessageThreadType){
		if(to == null||coor == null||lon == null||lat == null||loc == null)
			return null;
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_LOC,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=2|||coor="+coor+"|||long="+lon+"|||lat="+lat+"|||loc="+loc;
		// Identical to sendLocMessage except needDB is false: no row is created, so status updates
		// from sendMessageError and sendSuccess(id) find nothing to change.
		sendMessage(message,false,false,false);
		return message;
	}
	
	/**
	 * 发送动漫消息
	 * @param to 接收者或群id
	 * @param gifName 动漫名称
	 * @param onconMessageThreadType 如果是发送群聊消息，要传onconMessageThreadType.Group
	 * @param desc 描述
	 * @return
	 */
	public SIXmppMessage sendDynExpMessage(String to,String gifName,SIXmppThreadInfo.Type onconMessageThreadType,String desc){
		if(to == null||gifName == null)
			return null;
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_DYN_EXP,onconMessageThreadType);
		//拼规定格式的字符串 并赋值给textContent
		message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=3|||name="+gifName+"|||desc="+desc;
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送表情消息
	 * @param to 接收者或群id
	 * @param picPath 图片路径
	 * @param audioPath 音频路径
	 * @param type 会话类型
	 * @return
	 */
	public SIXmppMessage sendTalkPicMessage(String to,String picPath,String audioPath,SIXmppThreadInfo.Type type){
		if(to == null || audioPath == null || picPath == null) return null;
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_TALK_PIC,type);
		message.imagePath = picPath;
		message.audioPath = audioPath;
		// A missing audio or image file returns null before anything is queued or stored.
		File f = new File(audioPath);
		if(f.exists()) message.audioFileSize = f.length();
		else return null;
		
		File imageFile = new File(picPath);
		if(imageFile.exists())message.imageFileSize = imageFile.length();
		else return null;
		
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送阅后即焚
	 * @param to 接收者或群id
	 * @param picPath 图片路径
	 * @param snapTime 阅读时间
	 * @param type 会话类型
	 * @return
	 */
	public SIXmppMessage sendSnapPicMessage(String to,String picPath,int snapTime,SIXmppThreadInfo.Type type){
		if(to == null ||  picPath == null) return null;
		SIXmppMessage message = createMessage(to, SIXmppMessage.ContentType.TYPE_SNAP_PIC,type);
		// The read time is kept on the message for genMsgBody to encode.
		message.snapTime = snapTime;
		message.imagePath = picPath;
		
		File f = new File(picPath);
		// The recorded size must exist before upload; a missing file aborts with null.
		if(f.exists()) message.imageFileSize = f.length();
		else return null;
		
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送语音消息
	 * @param to 接收者或群id
	 * @param audioPath 音频路径
	 * @return
	 */
	public SIXmppMessage sendAudioMessage(String to,String audioPath,SIXmppThreadInfo.Type type){
		if(to == null || audioPath == null) return null;
		
		SIXmppMessage message = createMessage(to,SIXmppMessage.ContentType.TYPE_AUDIO,type);
		message.audioPath = audioPath;
		File f = new File(audioPath);
		if(f.exists()) message.audioFileSize = f.length();
		else return null;
		
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送视频消息
	 * @param to 接收者或群id
	 * @param imagePath 第一帧图片路径
	 * @param videoPath 视频路径
	 * @param type 会话类型
	 * @return
	 */
	public SIXmppMessage sendVideoMessage(String to,String imagePath,String videoPath,SIXmppThreadInfo.Type type){
		if(to == null || videoPath == null || imagePath == null) return null;
		
		SIXmppMessage message = createMessage(to,SIXmppMessage.ContentType.TYPE_VIDEO,type);
		message.videoPath = videoPath;
		message.imagePath = imagePath;
		// Both the video and its first-frame image must exist; their sizes are recorded for
		// upload.
		File f = new File(videoPath);
		if(f.exists()) message.videoFileSize = f.length();
		else return null;
		
		File imageFile = new File(imagePath);
		if(imageFile.exists())message.imageFileSize = imageFile.length();
		else return null;
		
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送图片消息
	 * @param to 接收者或群id
	 * @param imagePath 图片路径
	 * @param isOriginalImage 是否原图
	 * @return
	 */
	public SIXmppMessage sendImageMessage(String to,String imagePath,boolean isOriginalImage,SIXmppThreadInfo.Type type){
		if(to == null || imagePath == null) return null;
		
		SIXmppMessage message = createMessage(to,SIXmppMessage.ContentType.TYPE_IMAGE,type);
		message.imagePath = imagePath;
		// The original-image flag travels on the message to the image upload.
		message.isOriginalImage = isOriginalImage;
		
		// A missing image aborts with null, so nothing is queued.
		File f = new File(imagePath);
		if(f.exists()) message.imageFileSize = f.length();
		else return null;
		
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 发送文件消息
	 * @param to 接收者或群id
	 * @param filePath 文件路径
	 * @return
	 */
	public SIXmppMessage sendFileMessage(String to,String filePath,SIXmppThreadInfo.Type type){
		if(to == null || filePath == null) return null;
		
		SIXmppMessage message = createMessage(to,SIXmppMessage.ContentType.TYPE_FILE,type);
		// The file path is kept in imagePath, which the upload and the timeout calculation read.
		message.imagePath = filePath;
		try {
			File f = new File(filePath);
			// No existence check here: File.length returns 0 for a missing file, and any exception
			// is ignored, so the message is still queued.
			message.imageFileSize = f.length();
			message.imageName = f.getName();
		} catch (Exception e) {}
		sendMessage(message,false,true,false);
		return message;
	}
	
	/**
	 * 转发
	 * @param content textContent
	 * @param sendId 发送对象
	 * @param onconMessageThreadType 会话类型
	 * @param contentType 消息种类
	 * @return
	 */
	public SIXmppMessage forwardMessage(String content,String sendId,SIXmppThreadInfo.Type onconMessageThreadType,SIXmppMessage.ContentType contentType){
		SIXmppMessage msg = createMessage(sendId,contentType,onconMessageThreadType);
		msg.textContent = content;//深拷贝的内容
		// Fills the fields the forward needs from the copied body; isForward=true below then skips
		// every upload.
		OnconIMMessage.parseMsgBody(msg, content);//解析与转发有关的数据
		sendMessage(msg,false,true,true);//转发过程记数据库
		return msg;
	}
	/**
	 * 多人发送消息
	 * @param to 接收者id，多个时以逗号分隔
	 * @param textContent 文字内容
	 * @param contentType 消息种类
	 * @return
	 */
	public SIXmppMessage m1_contact_p2p_send(String to,
			 String textContent,SIXmppMessage.ContentType contentType){
		SIXmppThreadInfo.Type onconMessageThreadType;
		// A comma means several recipients and the BATCH type; a single recipient passes null,
		// leaving the default chatType.
		if(to.indexOf(",")>=0)
			onconMessageThreadType = SIXmppThreadInfo.Type.BATCH;
		else
			onconMessageThreadType = null;
		SIXmppMessage message = createMessage(to, contentType,onconMessageThreadType);
		message.textContent = textContent;
		m1_contact_p2p_send(message);
		return message;
	}
	
	
	
	/**
	 * Batch path with no 500 ms delay, no uploads and no watchdog: the row is always stored, and
	 * the text goes out through the network interface in a single call.
	 */
	public void m1_contact_p2p_send(SIXmppMessage msg){
		//***此处需要深拷贝msg，发送异步，此时msg可能发生了变化***
		//以下并不是深拷贝，增加id，保持id和消息的映射
		final String id = msg.id;
		// Registered the same way as in sendMessage and released at the end of the worker or in
		// the no-network branch.
		tempMessageHashMap.put(msg.id, msg);

		//异步发送消息
		//***下面是异步处理msg，异步过程中，可能msg变化***
		final SIXmppMessage message = msg;
		OnconIMCore.getInstance().execFThread(new Runnable() {
			@Override
			public void run() {
				//发送消息，异常处理
				final SIXmppMessage sendmsg = tempMessageHashMap.get(id);
				sendmsg.status = SIXmppMessage.SendStatus.STATUS_DRAFT;

				//入库，重发则只更新，发送则添加
				IMDataDB instance = IMDataDB.getInstance();
				SIXmppMessage msgDb = instance.queryMessageOfThreadById(message.to,message.id);
				if(msgDb == null){
					// Single recipients are stored as P2P threads here, whatever chatType the
					// message holds.
					if(message.to.indexOf(",")>=0)
						instance.insertMessage(message.to, message.to,sendmsg, SIXmppThreadInfo.Type.BATCH);
					else
						instance.insertMessage(message.to, message.to,sendmsg, SIXmppThreadInfo.Type.P2P);
				}else{
					instance.updateMessage(message.to, sendmsg);
				}
			
				MsgManager.notifyStatusChanged(sendmsg);
				
				//判断网络是否开启
				if(!NetworkStatusCheck.isNetworkConnected(mContext)){
					sendMessageError(message.to, message.id);
					tempMessageHashMap.remove(id);
					return;
				}
				
				//通过网络接口发送
				int i = mNetInterface.m1_contact_p2p_send(message.id,ConnectionManager.getInstance().getUsername(), message.to, message.textContent);
				
				//消息是否发送成功？
				if(i==0){
					sendSuccess(message.to, message.id);
				}else{
					sendMessageError(message.to, message.id);
				}
				// Released after the status update has been queued or written, matching the put
				// above.
				tempMessageHashMap.remove(id);
			}
		});
	}
	
	
	/**
	 * 发送已读反馈
	 * @param onconid 对方账号
	 * @param packetid packetid
	 * @param isGroup 是否为群
	 */
	public void sendReadMessage(final String onconid,final String packetid,final boolean isGroup){
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try{
					Message msg = new Message();
					// The sender JID gets "/resource" only when a resource is set.
					msg.setFrom(ConnectionManager.getInstance().getUsername()+"@"+SIXmppAccout.domain
							+(TextUtils.isEmpty(ConnectionManager.getInstance().getResouce())?"":"/"+ConnectionManager.getInstance().getResouce()));
					msg.setTo(onconid+"@"+SIXmppAccout.domain);
					// subtype=1 marks a read receipt, unlike the plain arrival feedback below.
					msg.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1");//已读反馈
					// Reuses the packet id of the message being acknowledged so the other side can
					// match the receipt.
					msg.setPacketID(packetid);
					if(isGroup)
						msg.setType(Message.Type.groupchat);
					else
						msg.setType(Message.Type.chat);
					ConnectionManager.getInstance().sendPacket(msg);//发送消息
				}catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * 消息反馈，使消息发送者知道其发送的消息已经到达，而非发送成功
	 * @param m 收到的消息
	 */
	public void sendFeedbackMessage(final Message m){
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try{
					Message msg = new Message();
					// Swaps the addresses of the received packet so the receipt goes back to its
					// sender.
					msg.setFrom(m.getTo());
					String from = m.getFrom();
					// Strips the resource, so "user@host/res" becomes "user@host"; a bare address
					// is used as it is.
					msg.setTo(from.indexOf("/")>=0?from.substring(0, from.indexOf("/")):from);
					msg.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0");//消息达到反馈
					// Same packet id and type as the received message, which lets the original
					// sender's receipt handler find its stored row.
					msg.setPacketID(m.getPacketID());
					msg.setType(m.getType());
					ConnectionManager.getInstance().sendPacket(msg);//发送消息
				}catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * 发送Presence
	 * @param mode
	 */
	public void sendPresence(Presence.Mode mode){
		// Always announces the user as available; only the mode varies.
		Presence presence = new Presence(Presence.Type.available);
		presence.setMode(mode);
		ConnectionManager.getInstance().sendPacket(presence);
	}

}
