package com.ralreno.oncon.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * IMSDK Xmpp IM连接类<br>
 * <br>
 * 登录/登出<br>
 * IM监听相关设置<br>
 * 管理IM各功能模块<br>
 *
 */
public class SIXmppConnection {
	private SIXmppChatManager mChatManager;
	private SIXmppGroupChatManager mGroupChatManager;
	private SIXmppRosterManager mRosterManager;
	int mConnectionStatus;
	
	/**
	 * 获取IMSDK Xmpp IM连接
	 * 
	 * @param context
	 *            初始化IMSDK所需上下文
	 */
	public SIXmppConnection(Context context) {
		OnconIMCore.getInstance().init(context);
		mChatManager = new SIXmppChatManager(); 
		mGroupChatManager = new SIXmppGroupChatManager();
		mRosterManager = new SIXmppRosterManager();
		mConnectionStatus = 1;
		
		//默认注册登录状态变化监听类
		SIXmppConnectionListener connectionListener = new SIXmppConnectionListener() {
			@Override
			public void loginStatusChanged(int status) {
				mConnectionStatus = status;
			}
		};
		addConnectionListener(connectionListener);
	}

	/**
	 * 设置服务器地址及端口
	 * 
	 * @param domain
	 *            IM服务器地址
	 *            
	 * @param port
	 *            IM服务器端口
	 */
	public void setDomainPort(String domain, int port) {
		SIXmppAccout.domain = domain;
		SIXmppAccout.port = port;
	}
	
	/**
	 * 获取当前登录状态
	 * 
	 * @return 当前登录状态
	 */
	public int getmConnectionStatus() {
		return mConnectionStatus;
	}
	
	/**
	 * 添加IM登录状态监听类
	 * 
	 * 构造时已默认注册内置的IM登录状态监听类，
	 * 可直接调用getConnectionStatus()方法获取IM登录状态
	 * 
	 * @param listener
	 *            IM登录状态监听类
	 */
	public void addConnectionListener(SIXmppConnectionListener listener) {
		ListenerManager.getInstance().addConnectionListener(listener);
	}
	
	/**
	 * 移除IM登录状态监听类
	 * 
	 * @param listener
	 *            IM登录状态监听类
	 */
	public void removeConnectionListener(SIXmppConnectionListener listener) {
		ListenerManager.getInstance().removeConnectionListener(listener);
	}
	
	/**
	 * 获取IM登录状态监听类队列
	 * 
	 * @return
	 *            IM登录状态监听类队列
	 */
	public List<SIXmppConnectionListener> getConnectionListeners() {
		return ListenerManager.getInstance().getmConnectionListeners();
	}
	
	/**
	 * 获取当前IM登录状态
	 * 
	 * @return 当前登录状态
	 */
	public int getConnectionStatus() {
		return mConnectionStatus;
	}
	
	/**
	 * IM登录，不带监听
	 * 
	 * @param accout
	 *            登录用户信息
	 */
	public void login(final SIXmppAccout accout) {
		login(accout,null);
	}
	
	/**
	 * IM登录带监听登录状态变化
	 * 
	 * 在新线程中登录，用户名或密码为空时不登录
	 * 
	 * @param accout
	 *            登录用户信息
	 * @param listener
	 *            登录状态变化监听类
	 */
	public void login(final SIXmppAccout accout, final IMLoginListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (accout.getUsername() != null
						&& accout.getPassword() != null) {
					OnconIMCore.getInstance().login(accout, listener);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * IM注销不带监听登出状态变化
	 */
	public void logout() {
		OnconIMCore.getInstance().logout(null);
	}
	
	/**
	 * IM注销带监听登出状态变化
	 * 
	 * 在新线程中注销
	 * 
	 * @param listener
	 *            登出状态变化监听类
	 */
	public void logout(final IMLogoutListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				OnconIMCore.getInstance().logout(listener);
			}
		};
		thread.start();
	}
	
	/**
	 * 获取联系人管理类
	 * 
	 * @return 联系人管理类
	 */
	public SIXmppRosterManager getRosterManager() {
		return mRosterManager;
	}

	/**
	 * 获取会话管理类
	 * 
	 * @return 会话管理类
	 */
	public SIXmppChatManager getChatManager() {
		return mChatManager;
	}
	
	/**
	 * 获取群组管理类
	 * 
	 * @return 群组管理类
	 */
	public SIXmppGroupChatManager getGroupChatManager() {
		return mGroupChatManager;
	}
	
	/**
	 * 添加接收消息监听类
	 * 
	 * @param listener
	 *            接收消息监听类
	 */
	public void addReceivedMessageListener(SIXmppReceiveMessageListener listener) {
		ListenerManager.getInstance().addReceiverMessageListener(listener);
	}
	
	/**
	 * 移除接收消息监听类
	 * 
	 * @param listener
	 *            接收消息监听类
	 */
	public void removeReceivedMessageListener(SIXmppReceiveMessageListener listener) {
		ListenerManager.getInstance().removeReceiverMessageListener(listener);
	}
	
	/**
	 * 获取接收消息监听类队列
	 * 
	 * @return
	 *            接收消息监听类队列
	 */
	public List<SIXmppReceiveMessageListener> getReceiveMessageListener() {
		return ListenerManager.getInstance().getmReceiveMessageListeners();
	}
	
	/**
	 * 添加发送消息监听类
	 * 
	 * @param listener
	 *            发送消息监听类
	 */
	public void addSendMessageListener(SIXmppSendMessageListener listener) {
		ListenerManager.getInstance().addSendMessageListener(listener);
	}
	
	/**
	 * 移除发送消息监听类
	 * 
	 * @param listener
	 *            发送消息监听类
	 */
	public void removeSendMessageListener(SIXmppSendMessageListener listener) {
		ListenerManager.getInstance().removeSendMessageListener(listener);
	}

	/**
	 * 添加联系人头像监听类
	 * 
	 * @param listener
	 *            联系人头像监听类
	 */
	public void addRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener listener) {
		ListenerManager.getInstance().addRosterHeadUpdateListener(listener);
	}
	
	/**
	 * 移除联系人头像监听类
	 * 
	 * @param listener
	 *            联系人头像监听类
	 */
	public void removeRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener listener) {
		ListenerManager.getInstance().removeRosterHeadUpdateListener(listener);
	}
	
	/**
	 * 发送在线信息
	 * 
	 * @param presence
	 *            在线信息
	 */
	public void sendPresence(SIXmppPresence presence) {
		switch (presence.mStatus) {
		case ONLINE:
			MsgSender.getInstance().sendPresence(Presence.Mode.available);
			break;
		case AWAY:
			MsgSender.getInstance().sendPresence(Presence.Mode.away);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 开始心跳
	 * 
	 * @param accout
	 *            心跳所使用的帐户信息
	 */
	public void startHeartBeat(SIXmppAccout accout) {
     ConnectionManager.getInstance().startHeartBeat(accout);
	}
	
	/**
	 * 唤醒心跳
	 * 
	 * @param accout
	 *            心跳所使用的帐户信息
	 */
	public void wakeupHeartBeat(SIXmppAccout accout) {
		if (TextUtils.isEmpty(ConnectionManager.getInstance().getUsername())) {
			ConnectionManager.getInstance().startHeartBeat(accout);
		} else {
			ConnectionManager.getInstance().wakeupHeartBeat();
		}
	}
	
	/**
	 * 添加对讲监听类
	 * 
	 * @param listener
	 *            对讲管理监听类
	 */
	public void addIntercomManageListener(SIXmppIntercomManageListener listener) {
		ListenerManager.getInstance().addIntercomManageListener(listener);
	}
	
	/**
	 * 删除对讲监听类
	 * 
	 * @param listener
	 *            对讲管理监听类
	 */
	public void removeIntercomManageListener(SIXmppIntercomManageListener listener) {
		ListenerManager.getInstance().removeIntercomManageListener(listener);
	}
	
	/**
	 * 获取对讲监听类队列
	 * 
	 * @return
	 *            对讲监听类队列
	 */
	public List<SIXmppIntercomManageListener> getIntercomManageListeners() {
		return ListenerManager.getInstance().getIntercomManageListeners();
	}
	
	/**
	 * 获取IM连接异常错误码
	 * 
	 * @return 连接错误码
	 */
	public int getmConnectionErrorCode() {
		return ConnectionManager.getInstance().getConnectionErrorCode();
	}
	
	/**
	 * 批量发送点对点消息
	 * 
	 * @param tousers
	 *             接收方号码
	 * @param content
	 *             消息内容
	 * @param ctype
	 *             消息内容类型
	 * @return SIXmppMessage 发送消息体
	 */
	public SIXmppMessage sendBatchMsg(String tousers,
			String content, SIXmppMessage.ContentType ctype) {
	
		return MsgSender.getInstance().m1_contact_p2p_send(tousers,content,ctype);
	}
	
	/**
	 * 批量发送点对点消息
	 * 
	 * @param msg
	 *             发送消息体
	 */
	public void sendBatchMsg(SIXmppMessage msg) {
		MsgSender.getInstance().m1_contact_p2p_send(msg);
	}
	
	/**
	 * 发送消息已读状态
	 * 
	 * @param thdId 原始ID
	 * @param msgId 消息ID
	 * @param isGroup 是否为群
	 */
	public void sendReadMessage(String thdId, String msgId,	boolean isGroup) {
		MsgSender.getInstance().sendReadMessage(thdId,msgId,isGroup);
	}
	
	/**
	 * 获取当前所有会议队列
	 * 
	 * @return 会议队列
	 */
	public ArrayList<SIXmppVideoConfInfo> getVideoConfs() {
		return VideoConfManager.getInstance().videoConfInfos;
	}
	
	/**
	 * 添加会议监听类
	 * 
	 * @param videoConfListener
	 * 		      会议监听类
	 */
	public void addVideoConfListener(SIXmppVideoConfListener videoConfListener) {
		ListenerManager.getInstance().addVideoConfListener(videoConfListener);
	}

	/**
	 * 移除会议监听类
	 * 
	 * @param videoConfListener
	 * 		      会议监听类
	 */
	public void removeVideoConfListener(SIXmppVideoConfListener videoConfListener) {
		ListenerManager.getInstance().removeVideoConfListener(videoConfListener);
	}
	
	/**
	 * 获取会议监听类队列
	 * 
	 * @return
	 *            会议监听类队列
	 */
	public List<SIXmppVideoConfListener> getVideoConfListeners() {
		return ListenerManager.getInstance().getVideoConfListeners();
	}
	
	/**
	 * 获取消息阅读状态
	 * 
	 * @param groupid
	 *            群ID
	 * @param msg
	 *            消息
	 * @param mReadMessageListener
	 *            阅读消息变化监听类
	 */
	public void getMessageReadids(String groupid,SIXmppMessage msg,SIXmppReadMessageListener mReadMessageListener){
		MsgManager.getInstance().getMessageReadids(groupid,msg,mReadMessageListener);
	}
	
}
