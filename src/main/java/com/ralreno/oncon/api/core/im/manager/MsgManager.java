/*
 * Message-level operations for the IM layer, run on one shared singleton. Status queries,
 * read-state lookups and arrival or read receipts update message records in IMDataDB and then
 * report changes to the receive or send listeners held by ListenerManager. Receipts and read-state
 * queries run on background threads handed to OnconIMCore.execBThread, and their callbacks come
 * from that thread. The last status-query time is kept in the "oncon_im" SharedPreferences file.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppHistoryManager;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReadMessageListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jivesoftware.smack.packet.Message;

/**
 * 
 * MsgManager 消息管理类
 */
public class MsgManager extends BaseManager {
	private static MsgManager instance = null;
	public synchronized static MsgManager getInstance(){
		if(instance == null){
			instance = new MsgManager();
		}
		return instance;
	}
	
	/**
	 * 获取消息状态
	 */
	public void getMsgStatus() {
		// With no local threads there can be no unread messages, so the server is not asked.
		ArrayList<SIXmppThreadInfo> threads = IMDataDB.getInstance().queryAllThreads();
		if(threads == null || threads.size() == 0){
			return;
		}
		// 累计新消息数，一旦大于0即停止统计
		int newMsgCount = 0;
		// Only whether any unread message exists matters, so the sum stops at the first thread
		// with a positive count. Example: counts 0, 2, 5 stop at the second thread with total 2.
		for(int i=0;i<threads.size();i++){
			SIXmppThreadInfo t = threads.get(i);
			newMsgCount += IMDataDB.getInstance().qryNewMsgCount(t.username);
			if(newMsgCount > 0){
				break;
			}
		}
		if(newMsgCount != 0){
			// Each returned string is parsed as an extension message and handed to
			// ExtMsgDealer.dealExtMsg23.
			ArrayList<String> group_msgs = mNetInterface.get_msg_status();
			if(group_msgs.size() > 0){
				for(int i=0;i<group_msgs.size();i++){
					ExtMsgDealer.dealExtMsg23(OnconIMMessage.parseExtMsg(group_msgs.get(i)));
				}
			}
		}
	}
	/**
	 * 消息接收通知
	 */
	public static void notifyReceiveMessage(String threadId,SIXmppMessage msg) {
		// The copy lets listeners register or unregister during the callback. An exception from
		// any listener ends delivery silently for the rest.
		ArrayList<SIXmppReceiveMessageListener> temp = ListenerManager.getInstance().getmReceiveMessageListeners();
		try {
	        if(temp != null) {
	            ArrayList<SIXmppReceiveMessageListener> mlistner = new ArrayList<SIXmppReceiveMessageListener>();
	            mlistner.addAll(temp);
	            for(SIXmppReceiveMessageListener l : mlistner) {
	            	if(l != null) {
	            		l.receiveMessage(threadId,msg);
	            	}
	            }
	        }
        } catch (Exception e) {
        }
	}
	
	/**
	 * 消息更改通知
	 */
	public static void notifyViewMessage(String threadId,ArrayList<SIXmppMessage> msgs) {
		ArrayList<SIXmppReceiveMessageListener> temp = ListenerManager.getInstance().getmReceiveMessageListeners();
		try {
	        if(temp != null) {
	            ArrayList<SIXmppReceiveMessageListener> mlistner = new ArrayList<SIXmppReceiveMessageListener>();
	            mlistner.addAll(temp);
	            for(SIXmppReceiveMessageListener l : mlistner) {
	            	if(l != null) {
	            		l.viewMessage(threadId,msgs);
	            	}
	            }
	        }
        } catch (Exception e) {
        }
	}
	
	/**
	 * 消息状态变化通知
	 */
	public static void notifyStatusChanged(ArrayList<SIXmppMessage> msg) {
		ArrayList<SIXmppSendMessageListener> temp = ListenerManager.getInstance().getmSendMessageListeners();
		try {
	        if(temp != null) {
	            ArrayList<SIXmppSendMessageListener> mlistners = new ArrayList<SIXmppSendMessageListener>();
	            mlistners.addAll(temp);
	            for(SIXmppSendMessageListener l : mlistners) {
	            	if(l != null) {
	            		l.statusChanged(msg);
	            	}
	            }
	        }
        } catch (Exception e) {
        }
	}
	
	/**
	 * 消息状态变化通知
	 */
	public static void notifyStatusChanged(SIXmppMessage msg) {
		ArrayList<SIXmppSendMessageListener> temp = ListenerManager.getInstance().getmSendMessageListeners();
		try {
	        if(temp != null) {
	            ArrayList<SIXmppSendMessageListener> mlistners = new ArrayList<SIXmppSendMessageListener>();
	            mlistners.addAll(temp);
	            for(SIXmppSendMessageListener l : mlistners) {
	            	if(l != null) {
	            		l.statusChanged(msg);
	            	}
	            }
	        }
        } catch (Exception e) {
        }
	}
	
	/**
	 * The thread key comes from the conversation partner. For a group it is the room, msg.to. For
	 * a sent message it is the recipient, and for a received one it is the sender. A non-group
	 * message with any other source type keeps threadId "", and neither branch below writes it.
	 */
	public void syncMsg(SIXmppMessage msg,SIXmppThreadInfo.Type type,boolean isGroup){
		IMDataDB imdb = IMDataDB.getInstance();
		String threadId = "";
		if(isGroup){
			threadId = msg.to;
		} else if(msg.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE){
			threadId = msg.to;
		} else if(msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE){
			threadId = msg.from;
		}
		// 查看消息是否存在，不存在就插入一条，存在就更新
		if(imdb.queryMessageOfThreadById(threadId, msg.id) == null){
			if(isGroup){
				imdb.insertMessage(msg.to,msg.to,msg,type);
			} else {
				if(msg.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE){
					imdb.insertMessage(msg.to,msg.to,msg,type);
				} else if(msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE){
					imdb.insertMessage(msg.from,msg.from,msg,type);
				}
			}
		} else {
			if(isGroup){
				imdb.updateMessage(msg.to,msg);
			} else {
				if(msg.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE){
					imdb.updateMessage(msg.to,msg);
				} else if(msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE){
					imdb.updateMessage(msg.from,msg);
				}
			}
		}
	}
	
	/**
	 * 获取群消息阅读情况
	 */
	public void getMessageReadids(String roomJID,SIXmppMessage message,SIXmppReadMessageListener l){
		// Copies into finals so the anonymous thread can use them. The work runs off the caller's
		// thread, so readMessage is called on the background thread.
		final String id = roomJID;
		final SIXmppMessage msg = message;
		final SIXmppReadMessageListener rl = l;
		OnconIMCore.getInstance().execBThread(new Thread(){
			public void run() {
				NetInterface netInterface = new NetInterface();
				// A fresh NetInterface is built for this query instead of using the inherited
				// mNetInterface. An empty result leaves the message untouched and calls no
				// listener.
				String result = netInterface.query_groupmsg_state(id, msg.id);
				if(!TextUtils.isEmpty(result)){
					msg.read_ids = result;
					try {
						JSONObject resultJson = new JSONObject(result);
						if(resultJson.has("noreadlist") && !resultJson.isNull("noreadlist")){
							// noread_count holds the length as a string. A noreadlist of two
							// entries gives "2", and an empty list also marks the message READED.
							msg.noread_count = resultJson.getJSONArray("noreadlist").length()+"";
		            		if(resultJson.getJSONArray("noreadlist").length() == 0) {
		            			msg.status = SIXmppMessage.SendStatus.STATUS_READED;
		            		}
						}
					} catch (Exception e) {
					}
					// The raw result is stored and the listener called even if JSON parsing
					// failed. In that case noread_count and status keep their earlier values.
					IMDataDB.getInstance().updateMessageReadids(id, msg.id, result);
					if(rl != null){
						rl.readMessage(id, msg);
					}
				}
			}
		});
	}
	/**
	 * 获取消息状态最后一次查询的时间
	 */
	public String getMsgStatusLastQryTime(){
		// Returns "" until setMsgStatusLastQryTime has stored a value.
		SharedPreferences s = mContext.getSharedPreferences("oncon_im", Context.MODE_PRIVATE);
		return s.getString("oncon_im_getmsgstatus_qrytime", "");
	}
	
	/**
	 * 设置消息状态最后一次查询的时间
	 */
	public void setMsgStatusLastQryTime(String time){
		SharedPreferences s = mContext.getSharedPreferences("oncon_im", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = s.edit();
		e.putString("oncon_im_getmsgstatus_qrytime", time);
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		e.commit();
	}
	
	public void arrivedSuccess(final String id,final Message xmppMessage){
		// The username is read on the caller's thread, before the task is queued, and the
		// background task uses that value.
		final String userJid = ConnectionManager.getInstance().getUsername();
		OnconIMCore.getInstance().execBThread(new Runnable(){
			public void run() {
				try {
			    	SIXmppHistoryManager manager = new SIXmppHistoryManager(mContext, userJid);
			    	// The message is found by thread id and the XMPP packet id, which was used as
			    	// the message id.
			    	SIXmppMessage msg = manager.getMessageById(id, xmppMessage.getPacketID());
			    	if(msg != null){
			    		// An arrival receipt never downgrades a message that is already READED.
			    		// Listeners are still told, with the status unchanged.
			    		if(msg.status.ordinal() != SIXmppMessage.SendStatus.STATUS_READED.ordinal()){
			    			msg.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;
			    			IMDataDB.getInstance().updateMessageStatusArrived(id, xmppMessage.getPacketID());
			    		}
			    		notifyStatusChanged(msg);
			    	}
		    	} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
    }
    
	public void readed(final String id,final Message xmppMessage){
		final String userJid = ConnectionManager.getInstance().getUsername();
		OnconIMCore.getInstance().execBThread(new Runnable(){
			public void run() {
				try {
			    	SIXmppHistoryManager manager = new SIXmppHistoryManager(mContext, userJid);
			    	SIXmppMessage msg = manager.getMessageById(id, xmppMessage.getPacketID());
			    	if(msg != null){
		    			// A read receipt sets READED unconditionally, whether or not an arrival
		    			// receipt came first.
		    			msg.status = SIXmppMessage.SendStatus.STATUS_READED;
		    			IMDataDB.getInstance().updateMessageStatusReaded(id, xmppMessage.getPacketID());
			    		notifyStatusChanged(msg);
			    	}
		    	} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
    }
}
