/*
 * Singleton entry point for the IM layer. init loads the config, fills the shared Constants and
 * the temp directory path, initializes each manager singleton, and registers a listener that syncs
 * groups, intercoms, video conferences and message status after a successful login. login opens
 * the per-user database, starts the connection and watches connectivity changes. logout
 * unregisters the receiver, shuts down both thread pools and clears listeners before handing off
 * to ConnectionManager. Two fixed pools run background and foreground work and are rebuilt on
 * demand after a shutdown; the send methods pass straight through to MsgSender.
 */
package com.ralreno.oncon.api.core.im.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.LinkMsgType;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;
import com.ralreno.oncon.api.core.util.network.NetworkManager;
import com.ralreno.oncon.api.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;

public class OnconIMCore {

	private static OnconIMCore instance = null;
	private Context mContext = null;
	/**
	 * Set only as the last step of init, so it stays false if loadConfig throws; clear resets it.
	 */
	private boolean hasInit = false;

	// 后台thread pool
	private static final int POOL_CAPACITY = 10;
	/**
	 * Both are fixed pools of POOL_CAPACITY threads. logout shuts them down, and execBThread and
	 * execFThread swap in a fresh pool when a submit is then rejected.
	 */
	private ExecutorService threadPoolB = null;
	// 前台thread pool
	private ExecutorService threadPoolF = null;
	// NetWork Manager
	private NetworkManager mNetworkManager;

	public static synchronized OnconIMCore getInstance() {
		if (instance == null) {
			instance = new OnconIMCore();
		}
		return instance;
	}

	public boolean hasInit() {
		return this.hasInit;
	}

	/**
	 * Private, so instances come only from getInstance. Registering these Smack providers here
	 * lets connections made afterwards parse ping IQs and multi-user-chat data forms, user
	 * extensions and admin and owner queries into typed packets.
	 */
	private OnconIMCore() {
		// 加入自定义IQProvider
		ProviderManager providerManager = ProviderManager.getInstance();
		providerManager.addIQProvider("ping", "urn:xmpp:ping",
				new PingIQProvider());
		providerManager.addExtensionProvider("x", "jabber:x:data",
				new DataFormProvider());
		providerManager.addExtensionProvider("x",
				"http://jabber.org/protocol/muc#user", new MUCUserProvider());
		providerManager.addIQProvider("query",
				"http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());
		providerManager.addIQProvider("query",
				"http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		/** 实例化线程池 */
		threadPoolB = Executors.newFixedThreadPool(POOL_CAPACITY);
		threadPoolF = Executors.newFixedThreadPool(POOL_CAPACITY);
		mNetworkManager = new NetworkManager();
	}

	/** 登录后操作 */
	private SIXmppConnectionListener afterLoginConnListener = new SIXmppConnectionListener() {
		// Status 0 counts as a successful login; any other status does nothing. Message status is
		// fetched on its own plain thread rather than the shared pools, and an exception from
		// starting that thread is only logged.
		@Override
		public void loginStatusChanged(int status) {
			// 注册成功
			if (status == 0) {
				// 同步群组信息
				GroupManager.getInstance().synGroups();
				// 下载对讲组配置信息
				IntercomManager.getInstance().synIntercoms();
				// 同步视频会议信息
				VideoConfManager.getInstance().synVideoConfs();
				// 通知服务端会话已收取
				// 使用线程
				try {
					new Thread(new Runnable() {
						@Override
						public void run() {
							MsgManager.getInstance().getMsgStatus();
						}
					}).start();
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}

		}
	};

	// ------------------------------------------------------------------------
	// 初始化
	public void init(Context context) {

		// init must run before login and logout, which use mContext. If loadConfig throws, none of
		// the later steps run and hasInit stays false.
		mContext = context;
		IMConfig.getInstance().loadConfig(mContext);

		// 初始化Constants
		Constants.LOG_TAG = context.getPackageName();
		// PACKAGENAME must be set before the next statement, which builds the temp path from it; a
		// package a.b gives the external storage root followed by /a.b/oncon/temp/.
		Constants.PACKAGENAME = context.getPackageName();

		// 初始化IMDataDB
		IMDataDB.FILE_TEMP_DIC = Environment.getExternalStorageDirectory()
				+ "/" + Constants.PACKAGENAME + "/oncon/temp/";

		// 初始化核心Manager各项Base
		ConnectionManager.getInstance().init(mContext);
		MsgManager.getInstance().init(context);
		MsgSender.getInstance().init(context);
		GroupManager.getInstance().init(context);
		VideoConfManager.getInstance().init(context);
		IntercomManager.getInstance().init(context);

		// 给ConnectionManager注册登录后操作
		ListenerManager
				.getInstance()
				.addConnectionListener(
						afterLoginConnListener);

		// 已经初始化
		hasInit = true;
	}

	// ------------------------------------------------------------------------
	// Core对应函数

	/**
	 * 登录
	 * 
	 * @param xmppAccount
	 *            ： 登录帐号
	 * @param mListener
	 *            ： 登录监听
	 */
	public void login(SIXmppAccout xmppAccount, final IMLoginListener mListener) {

		// 设置IMCoreData
		IMDataDB.getInstance().init(mContext, xmppAccount.getUsername());

		// logout clears the listeners; the next login adds this one again
		if (!ListenerManager.getInstance().getmConnectionListeners().contains(afterLoginConnListener)) {
			ListenerManager.getInstance().addConnectionListener(afterLoginConnListener);
		}

		// 登录...
		ConnectionManager.getInstance().login(xmppAccount,  mListener);

		// 清除发送中的消息
		IMDataDB.getInstance().clearSendingMsg();

		// 注册网络检测监听
		IntentFilter filter = new IntentFilter();
		// registerReceiver uses the context stored by init, so init must have been called first.
		// The receiver is registered on each login and removed again in logout.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mContext.registerReceiver(this.mNetworkManager, filter);
	};

	/**
	 * 注销
	 * 
	 */
	public void logout(final IMLogoutListener logoutListener) {
		// Overload that always passes clean as true to ConnectionManager.logout.
		logout(true, logoutListener);
	};

	/**
	 * 注销
	 * 
	 */
	public void logout(boolean clean,
			final IMLogoutListener logoutListener) {
		// 注销网络检测监听
		try {
			// Any exception in this block, for example from unregistering a receiver that is not
			// registered, ends the block early and is ignored; the connection logout below runs
			// either way.
			mContext.unregisterReceiver(this.mNetworkManager);
			// shutdownNow interrupts running tasks and drops queued ones; later submits are
			// rejected until execBThread or execFThread replace the pool.
			this.threadPoolB.shutdownNow();
			this.threadPoolF.shutdownNow();
			// This also removes afterLoginConnListener, which is why login adds it back.
			ListenerManager.getInstance().clear();
		} catch (Exception e) {
		}
		// 执行注销
		ConnectionManager.getInstance().logout(clean, logoutListener);
	}

	/** 清除 */
	public void clear() {
		// After clear, init must run again before login or logout, since both use mContext.
		this.mContext = null;
		this.hasInit = false;
	}

	// ------------------------------------------------------------------------
	// thread pool 线程池
	/**
	 * 提交至后台线程池
	 * 
	 * @param mRunnable
	 */
	public void execBThread(Runnable mRunnable) {
		// A submit rejected after logout shut the pool down is retried on a newly built pool. The
		// check runs under the instance lock, so two rejected callers create only one replacement:
		// the second finds the new pool running and simply resubmits.
		try {
			threadPoolB.submit(mRunnable);
		} catch (RejectedExecutionException e) {
			synchronized (this) {
				if (threadPoolB.isShutdown()) {
					threadPoolB.shutdownNow();
					threadPoolB = Executors.newFixedThreadPool(POOL_CAPACITY);
				}
				threadPoolB.submit(mRunnable);
			}

		}
	}

	/**
	 * 提交至前台线程池
	 * 
	 * @param mRunnable
	 */
	public void execFThread(Runnable mRunnable) {
		// Same rebuild-on-rejection scheme as execBThread, applied to the foreground pool.
		try {
			threadPoolF.submit(mRunnable);
		} catch (RejectedExecutionException e) {
			synchronized (this) {
				if (threadPoolF.isShutdown()) {
					threadPoolF.shutdownNow();
					threadPoolF = Executors.newFixedThreadPool(POOL_CAPACITY);
				}
				threadPoolF.submit(mRunnable);
			}

		}
	}

	/**
	 * Null before init and after clear.
	 */
	public Context getContext() {
		return this.mContext;
	}

	// ------------------------------------------------------------------------
	// Msg Save Send 消息保存，发送相关

	/**
	 * 同步消息列表（接收消息）
	 * 
	 * @param sipMessage
	 *            ： 消息列表
	 * @param type
	 */
	public void syncMsg(SIXmppMessage sipMessage, Type type, boolean isSaveDB) {
		// isSaveDB is handed to MsgManager unchanged.
		MsgManager.getInstance().syncMsg(sipMessage, type, isSaveDB);
	}

	/**
	 * 发送文本消息
	 */
	public SIXmppMessage sendTextMessage(String to, String text, Type type) {
		// The trailing true asks MsgSender to store the message; sendTextMessageNoDB passes false
		// instead.
		return MsgSender.getInstance().sendTextMessage(to, text, type, true);
	}
	
	public SIXmppMessage sendTextMessageNoDB(String to, String text, Type type) {
		return MsgSender.getInstance().sendTextMessage(to, text, type, false);
	}

	/**
	 * 发送图片消息
	 */
	public SIXmppMessage sendImageMessage(String to, String filePath,boolean isOriginal,
			Type type) {
		return MsgSender.getInstance().sendImageMessage(to,filePath,isOriginal, type);
	}

	/**
	 * 发送音频消息
	 */
	public SIXmppMessage sendAudioMessage(String to, String filePath, Type type) {
		return MsgSender.getInstance().sendAudioMessage(to, filePath, type);
	}

	/**
	 * 发送视频消息
	 */
	public SIXmppMessage sendVideoMessage(String to, String imagePath,
			String videoPath, Type type) {
		return MsgSender.getInstance().sendVideoMessage(to, imagePath,
				videoPath, type);
	}

	/**
	 * 发送位置消息
	 */
	public SIXmppMessage sendLocMessage(String to, String coor,
			String lon, String lat, String loc, Type type) {
		return MsgSender.getInstance().sendLocMessage(to, coor, lon,
				lat, loc, type);
	}
	
	public SIXmppMessage sendLocMessageNoDB(String to, String coor,
			String lon, String lat, String loc, Type type) {
		// Location messages have a separate MsgSender method for the no-database case instead of a
		// flag like the text variants.
		return MsgSender.getInstance().sendLocMessageNoDB(to, coor, lon,
				lat, loc, type);
	}

	/**
	 * 发送动态表情消息
	 */
	public SIXmppMessage sendDynExpMessage(String to, String gifName,
			String desc, Type type) {
		// MsgSender takes type before desc here, the reverse of this method's own parameter order.
		return MsgSender.getInstance().sendDynExpMessage(to, gifName, type,
				desc);
	}

	/**
	 * 发送对话照片
	 * 
	 */
	public SIXmppMessage sendTalkPicMessage(String to, String picPath,
			String audioPath, Type type) {
		return MsgSender.getInstance().sendTalkPicMessage(to, picPath, audioPath,
				type);
	}

	/**
	 * 发送闪图消息
	 */
	public SIXmppMessage sendSnapPicMessage(String to, String picturePath,
			int efficientTime, Type type) {
		return MsgSender.getInstance().sendSnapPicMessage(to, picturePath,
				efficientTime, type);
	}

	/**
	 * 发送文件消息
	 */
	public SIXmppMessage sendFileMessage(String to, String filePath, Type type) {
		return MsgSender.getInstance().sendFileMessage(to, filePath, type);
	}

	/**
	 * 发送音乐消息
	 */
	public SIXmppMessage sendMusicMessage(String to, String songId, String songName,
			String singer, String songPath, String bigImage,
			String smallImage, Type type) {
		return MsgSender.getInstance().sendMusicMessage(to, songId, songName,
				singer, songPath, bigImage, smallImage, type);
	}

	/** 发送公共帐号名片信息 */
	public SIXmppMessage sendPublicAccountNameCardMessage(String to,
			String pubAccountId, String pubAccountName, Type type) {

		return MsgSender.getInstance().sendPublicAccountNameCardMessage(to,
				pubAccountId, pubAccountName, type);
	}
	
	/** 发送图文消息 */
	public SIXmppMessage sendImageTextMessage(String to, String title, String brief, String imageUrl,
			String detailUrl, String pubAccount, String author, Type type) {

		return MsgSender.getInstance().sendImageTextMessage(to, title, brief, imageUrl, detailUrl, pubAccount, author, type);
	}
	
	/** 发送链接消息 */
	public SIXmppMessage sendLinkMessage(final String to,LinkMsgType linkType,final String shareTitle, final String shareText, final String linkTitle, final String imgUrl,
			final String imgWidth, final String imgHeight, final String source, Type type) {

		return MsgSender.getInstance().sendLinkMessage(to, linkType , shareTitle, shareText, linkTitle, imgUrl, imgWidth, imgHeight, source, type);
	}
}
