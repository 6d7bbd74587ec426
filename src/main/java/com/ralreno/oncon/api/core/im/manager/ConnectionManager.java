/*
 * Owns the single XMPP connection and its lifecycle. login saves the account, builds a new TLS
 * connection, registers the connection listener and six filter and listener pairs, logs in, starts
 * the heartbeat thread and sends available presence. logout removes those listeners, disconnects
 * and drops the connection; with clean it also stops the heartbeat, closes the database and
 * forgets the account. reLogin chains the two and raises a retry counter that timeDelay maps to a
 * wait. Status changes reach the SIXmppConnectionListener objects through notifyStatusChanged.
 * init must run before any of this, because the account is kept in SharedPreferences.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.PingThread;
import com.ralreno.oncon.api.core.im.filter.ChatPacketFilter;
import com.ralreno.oncon.api.core.im.filter.From900PacketFilter;
import com.ralreno.oncon.api.core.im.filter.From901PacketFilter;
import com.ralreno.oncon.api.core.im.filter.GroupChatPacketFilter;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.GroupChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.listener.ManageMsgDealListener;
import com.ralreno.oncon.api.core.im.listener.ReceiveIQPacketListener;
import com.ralreno.oncon.api.core.im.listener.SIConnectionListener;
import com.ralreno.oncon.api.core.im.listener.SendIQPacketListener;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 登录管理
 * 
 */
public class ConnectionManager extends BaseManager {
	
	private static ConnectionManager instance = null;

	/**
	 * Synchronized so that two threads making the first call at the same time cannot create two
	 * managers.
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	private XMPPConnection mConnection;
	private PingThread pingThread = null;// 定时发送ping心跳包
	private Presence mPresence;// 登录的状态

	/**
	 * In-memory copy of the account saved under the imcm preference; getAccount restores it when
	 * it is null.
	 */
	private SIXmppAccout account;

	private int mConnectionErrorCode;//连接错误码
	private int mConnectionStatus = 1;// 登陆状态：0成功，1失败，2登录中

	private PacketFilter mSendIQFilter;//发送IQ
	private PacketListener mSendIQListener;//发送IQ数据报文监听器
	private PacketFilter mRecvIQFilter;//接收IQ
	private PacketListener mRecvIQListener;//接收IQ数据报文监听器
	private PacketFilter mChatFilter;//聊天数据报文过滤器
	private PacketListener mChatListener;//聊天数据报文监听器
	private PacketFilter mGroupChatFilter; //群聊数据报文过滤器
	private PacketListener mGroupChatListener; //群聊数据报文监听器
	private PacketFilter mFrom900Filter; //来自900的数据报文过滤器
	private PacketListener mFrom900Listener;//来自900的数据报文监听器
	private PacketFilter mFrom901Filter; //来自901的数据报文过滤器
	private PacketListener mFrom901Listener;//来自901的数据报文监听器

	/**
	 * Blocks a second overlapping login; login's finally block resets it.
	 */
	private boolean isLogining = false;//是否正在登陆中
	/**
	 * Reconnect attempt count: reLogin raises it, every successful login resets it to 0, and
	 * timeDelay turns it into a wait.
	 */
	public int connTimes = 0;//连接次数

	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * Must be called before login, logout with clean or startHeartBeat, because setAccount writes
	 * through the editor created here.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		sp = context.getSharedPreferences("imcm", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 取得一个连接
	 * 
	 * @return
	 */
	public XMPPConnection getConnection() {
		return mConnection;
	}

	/**
	 * 取用户名
	 * 
	 * @return 返回用户名
	 */
	public String getUsername() {
		// Returns the stored username, or an empty string when no account is saved or the name is
		// empty, so callers never get null; getResouce and getIMNameInGroup follow the same rule.
		SIXmppAccout account = getAccount();
		if (account != null && !TextUtils.isEmpty(account.getUsername())) {
			return account.getUsername();
		} else {
			return "";
		}
	}

	/**
	 * 取资源名
	 * 
	 * @return 返回资源名
	 */
	public String getResouce() {
		SIXmppAccout account = getAccount();
		if (account != null && !TextUtils.isEmpty(account.getResouce())) {
			return account.getResouce();
		} else {
			return "";
		}
	}

	public String getIMNameInGroup() {
		SIXmppAccout account = getAccount();
		if (account != null
				&& !TextUtils.isEmpty(account.getIMNameInGroup())) {
			return account.getIMNameInGroup();
		} else {
			return "";
		}
	}

	/**
	 * 获取登录状态
	 * 
	 * @return 返回登录状态
	 */
	public int getConnectionStatus() {
		return mConnectionStatus;
	}

	/**
	 * 取连接错误码
	 * 
	 * @return 返回错误码
	 */
	public int getConnectionErrorCode() {
		return mConnectionErrorCode;
	}

	/**
	 * 设置连接错误码
	 * 
	 * @param mConnectionErrorCode
	 */
	public void setConnectionErrorCode(int mConnectionErrorCode) {
		// Called by SIConnectionListener when the connection closes with an XMPP error but no
		// stream error.
		this.mConnectionErrorCode = mConnectionErrorCode;
	}

	/**
	 * 聊天连接的初始化
	 */
	private void initConnection() {
		// 打开超时时间
		SmackConfiguration.setPacketReplyTimeout(15000);
		// 设置keepalive interval
		SmackConfiguration.setKeepAliveInterval(60000);
		// 新建一个连接配置对象
		ConnectionConfiguration config = new ConnectionConfiguration(
				SIXmppAccout.domain, SIXmppAccout.port);
		// 是否设置自动重连
		config.setReconnectionAllowed(true);
		// 是否开启debug模式
		if (Log.LOG_LEVEL <= 3) {
			config.setDebuggerEnabled(true);
		} else {
			config.setDebuggerEnabled(false);
		}
		// 是否开启SSL加密
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		// 是否开启SASL授权
		config.setSASLAuthenticationEnabled(true);
		config.setTruststorePath("/system/etc/security/cacerts.bks");
		config.setTruststorePassword("changeit");
		config.setTruststoreType("bks");
		// 设置获取用户类别
		config.setRosterLoadedAtLogin(true);
		config.setSendPresence(true);
		// 初始化XMPPConnecttion对象
		mConnection = new XMPPConnection(config);

		// The available presence that login sends right after authentication; it is rebuilt with
		// each new connection.
		mPresence = new Presence(Presence.Type.available);
		mPresence.setMode(Presence.Mode.available);
	}

	private void loginoutSuccess(IMLoginoutListener lisenter) {
		if (lisenter != null) {
			lisenter.onSuccess();
		}
	}

	private void loginoutError(IMLoginoutListener lisenter,
			IMLoginoutListener.ERRORCODE code) {
		if (lisenter != null) {
			lisenter.onError(code, "");
		}
	}

	/**
	 * Keeps the account in memory and as JSON in preferences; null stores an empty string, which
	 * getAccount reads as no account.
	 */
	private void setAccount(SIXmppAccout account) {
		this.account = account;
		editor.putString("imcm", account == null ? "" : account
				.getJSONString());
		editor.commit();
	}

	/**
	 * Reads preferences only when no account is in memory, so reLogin and wakeupHeartBeat still
	 * find the last saved account.
	 */
	private SIXmppAccout getAccount() {
		if (account == null) {
			String jsonString = sp.getString("imcm", "");
			if (!TextUtils.isEmpty(jsonString)) {
				account = new SIXmppAccout();
				account.parseJSONString(jsonString);
			}
		}
		return account;
	}

	/**
	 * 普通登陆 已经登陆，直接返回
	 * 
	 * @param account
	 *            帐号信息
	 * @param lisenter
	 *            登录监听器
	 */
	public void login(SIXmppAccout account, IMLoginListener lisenter) {
		// The account is saved and the heartbeat thread object is created even when the login
		// below is refused.
		setAccount(account);
		initThread();

		// A call made while another login is running reports success at once, without waiting for
		// that login.
		if (isLogining) {
			loginoutSuccess(lisenter);
			return;
		}
		isLogining = true;

		// A missing account, username or password fails with ACCOUNT_MISSINFO before any network
		// work.
		if (account == null || TextUtils.isEmpty(account.getUsername())
				|| TextUtils.isEmpty(account.getPassword())) {
			notifyStatusChanged(1);
			isLogining = false;
			loginoutError(lisenter,
					IMLoginoutListener.ERRORCODE.ACCOUNT_MISSINFO);
			return;
		}

		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			notifyStatusChanged(1);
			loginoutError(lisenter, IMLoginoutListener.ERRORCODE.NO_NETWORK);
			isLogining = false;
			return;
		}

		try {
			// A connection that is already authenticated counts as success and resets the retry
			// counter without reconnecting.
			if (isConnected()) {
				notifyStatusChanged(0);
				connTimes = 0;
				loginoutSuccess(lisenter);
				return;
			}
			// Status 2 marks the connect and login as in progress; each path below ends with
			// status 0 or 1.
			notifyStatusChanged(2);
			initConnection();
			mConnection.connect();
			if (mConnection == null || !mConnection.isConnected()) {
				notifyStatusChanged(1);
				loginoutError(lisenter, IMLoginoutListener.ERRORCODE.CONNECT_FAIL);
				return;
			}
			// 添加连接监听器
			mConnection.addConnectionListener(new SIConnectionListener());
			// 初始化监听器
			initListener();
			// 添加各种IQ过滤器及对应的监听器
			mConnection.addPacketListener(mSendIQListener, mSendIQFilter);
			// Listeners are registered before login, so they are already in place for packets that
			// arrive once the session authenticates.
			mConnection.addPacketListener(mRecvIQListener, mRecvIQFilter);
			mConnection.addPacketListener(mChatListener, mChatFilter);
			mConnection.addPacketListener(mGroupChatListener, mGroupChatFilter);
			mConnection.addPacketListener(mFrom900Listener, mFrom900Filter);
			mConnection.addPacketListener(mFrom901Listener, mFrom901Filter);

			// get chatmanager
			SIChatManager.getInstance().clear();
			// The chat manager of the new connection replaces the one cleared above, so no chats
			// from an earlier connection are reused.
			SIChatManager.getInstance().setChatManager(
					mConnection.getChatManager());

			// With no resource configured, Smack's two-argument login is used, which applies
			// Smack's default resource.
			if (TextUtils.isEmpty(account.getResouce())) {
				mConnection
						.login(account.getUsername(), account.getPassword());
			} else {
				mConnection.login(account.getUsername(),
						account.getPassword(), account.getResouce());
			}
			// The heartbeat starts only after authentication; if the thread is already running,
			// this just clears its stop flag.
			startHeartBeat(account);

			mConnection.sendPacket(mPresence);

			notifyStatusChanged(0);
			connTimes = 0;
			loginoutSuccess(lisenter);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, "login:" + e.getMessage(), e);
			// Only an XMPPException changes mConnectionErrorCode; any other exception leaves the
			// previous code.
			if (e instanceof XMPPException) {
				try {
					// getXMPPError may be null. The inner catch absorbs that and clears the error
					// code.
					mConnectionErrorCode = ((XMPPException) e).getXMPPError()
							.getCode();
				} catch (Exception e1) {
					mConnectionErrorCode = 0;
				}
			}
			notifyStatusChanged(1);
			loginoutError(lisenter, IMLoginoutListener.ERRORCODE.ERROR);
		} finally {
			// Runs on every exit from the try, including the CONNECT_FAIL return.
			isLogining = false;
		}
	}

	/**
	 * 登出
	 * 
	 * @param clean
	 *            是否同时停止心跳线程、关闭数据库并清除保存的帐号信息
	 */
	public void logout(boolean clean, IMLogoutListener lisenter) {
		try {
			// 关闭网络心跳线程
			if (clean && pingThread != null) {
				// Clearing the field lets initThread build a new Thread next time, because a Java
				// Thread cannot be started twice.
				pingThread.setWillStop(true);
				pingThread.interrupt();
				pingThread = null;
			}
			// 移除各种IQ过滤器及对应的监听器
			if (mConnection != null) {
				// Listeners are removed by reference, so these are the instances that the latest
				// initListener created.
				if (mSendIQListener != null)
					mConnection.removePacketListener(mSendIQListener);
				if (mRecvIQListener != null)
					mConnection.removePacketListener(mRecvIQListener);
				if (mChatListener != null)
					mConnection.removePacketListener(mChatListener);
				if (mGroupChatListener != null)
					mConnection.removePacketListener(mGroupChatListener);
				if (mFrom900Listener != null)
					mConnection.removePacketListener(mFrom900Listener);
				if (mFrom901Listener != null)
					mConnection.removePacketListener(mFrom901Listener);
			}
			// 断开连接
			if (mConnection != null && mConnection.isConnected()) {
				synchronized (mConnection) {
					// The connection is disconnected before the reference is dropped below.
					mConnection.disconnect();
				}
			}
			// The reference is dropped even when the connection was not connected, so the next
			// login builds a new connection.
			mConnection = null;
			// 清除聊天管理器上的消息
			SIChatManager.getInstance().clear();

			// 清除缓存
			if (clean) {
				// Only a clean logout erases the saved account, so a reLogin after it fails with
				// ACCOUNT_MISSINFO.
				IMDataDB.getInstance().close();
				setAccount(null);
			}
			loginoutSuccess(lisenter);
		} catch (Exception e) {
			// Any exception during teardown is reported as ERROR, and the steps after the failing
			// one are skipped.
			loginoutError(lisenter,
					IMLoginoutListener.ERRORCODE.ERROR);
		}

	}

	/*
	 * 创建线程
	 */
	private void initThread() {
		if (pingThread == null) {
			pingThread = new PingThread();
		}
	}
	public void startHeartBeat(SIXmppAccout account) {
		setAccount(account);
		initThread();
		pingThread.setWillStop(false);
		try {
			// start throws IllegalThreadStateException on a thread that is already started;
			// ignoring it means repeated calls only clear the stop flag.
			pingThread.start();
		} catch (Exception e) {
			// 线程已启动时忽略
		}
	}
	/**
	 * 重启网络心跳
	 */
	public void wakeupHeartBeat() {
		startHeartBeat(getAccount());
		try {
			// Interrupting ends any sleep or wait the thread is blocked in by raising
			// InterruptedException inside it.
			pingThread.interrupt();
		} catch (Exception e) {
			// nothing
		}
	}
	public void setConnectionStatus2Success() {
		// Notifies only on an actual change, so repeated success reports do not fire the listeners
		// again.
		if (mConnectionStatus != 0) {
			notifyStatusChanged(0);
		}
	}
	public void setConnectionStatus2Fail() {
		// Leaves status 2 in place, so a failure reported during a running login does not replace
		// the in-progress state.
		if (2 != mConnectionStatus) {
			notifyStatusChanged(1);
		}
	}
	/**
	 * 修改连接状态
	 * 
	 * @param status
	 *            状态
	 */
	public static void notifyStatusChanged(int status) {
		// The status is stored before listeners run, so getConnectionStatus already returns the
		// new value inside their callbacks.
		getInstance().mConnectionStatus = status;

		ArrayList<SIXmppConnectionListener> mlisteners = ListenerManager
				.getInstance().getmConnectionListeners();
		try {
			if (mlisteners != null) {
				// Iterating over a copy lets a listener add or remove listeners during its
				// callback without breaking the loop over the shared list. The catch sits outside
				// the loop, so an exception from one listener stops delivery of that change to the
				// rest.
				ArrayList<SIXmppConnectionListener> mlistenerstmp = new ArrayList<SIXmppConnectionListener>();
				mlistenerstmp.addAll(mlisteners);
				for (SIXmppConnectionListener temp : mlistenerstmp) {
					if (temp != null) {
						temp.loginStatusChanged(status);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean isConnected() {
		// Authentication is required as well, so a connection that is up but not logged in counts
		// as down.
		if (mConnection != null && mConnection.isConnected()
				&& mConnection.isAuthenticated()) {
			return true;
		}
		return false;
	}

	public boolean isMobileOn() {
		NetworkStatusCheck network = new NetworkStatusCheck(mContext);
		return network.checkMobileNetStatus();
	}

	public boolean isWifiOn() {
		NetworkStatusCheck network = new NetworkStatusCheck(mContext);
		return network.checkWifiNetStatus();
	}

	public void setConflict(boolean isConflict) {
		// The conflict flag is kept in the separate oncon_im preferences, so setAccount never
		// clears it.
		SharedPreferences.Editor sp = mContext.getSharedPreferences("oncon_im",
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("oncon_im_isconflict", isConflict);
		sp.commit();
	}

	public boolean isConflict() {
		SharedPreferences sp = mContext.getSharedPreferences("oncon_im",
				Context.MODE_PRIVATE);
		return sp.getBoolean("oncon_im_isconflict", false);
	}

	public int timeDelay() {
		// The wait grows with connTimes. Values 0 to 3 give 10 s, 4 and 5 give 1 min, 6 to 10 give
		// 5 min and above 10 give 10 min; for example connTimes 7 returns 300000 ms.
		int timeDelay = 10 * 1000;
		if (connTimes > 10) {
			timeDelay = 10 * 60 * 1000;
		} else if (connTimes > 5) {
			timeDelay = 5 * 60 * 1000;
		} else if (connTimes > 3) {
			timeDelay = 1 * 60 * 1000;
		}
		return timeDelay;
	}

	public void reLogin() {
		// The attempt is counted first. The logout without clean keeps the heartbeat thread and
		// the saved account, and login then reuses that account with no listener.
		connTimes++;
		logout(false, null);
		login(getAccount(), null);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// New filter and listener objects are created for each login. The two management filters
		// share one listener type but get separate instances.
		mChatFilter = new ChatPacketFilter();
		mChatListener = new ChatPacketListener();
		mGroupChatFilter = new GroupChatPacketFilter();
		mGroupChatListener = new GroupChatPacketListener();
		mFrom900Filter = new From900PacketFilter();
		mFrom900Listener = new ManageMsgDealListener();
		mFrom901Filter = new From901PacketFilter();
		mFrom901Listener = new ManageMsgDealListener();
		// RESULT-type IQs go to SendIQPacketListener, and GET-type IQs go to
		// ReceiveIQPacketListener, which answers them.
		mSendIQFilter = new IQTypeFilter(IQ.Type.RESULT);
		mSendIQListener = new SendIQPacketListener();
		mRecvIQFilter = new IQTypeFilter(IQ.Type.GET);
		mRecvIQListener = new ReceiveIQPacketListener();
	}

	public void sendPacket(Packet packet) {
		// A packet is dropped without notice unless the connection is both connected and
		// authenticated.
		if (isConnected()) {
			mConnection.sendPacket(packet);
		}
	}

}
