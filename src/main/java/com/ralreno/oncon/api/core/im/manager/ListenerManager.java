/*
 * Singleton registry holding one ArrayList of listeners per event kind: group, receive, send,
 * roster head, intercom, video conference and connection. The notify methods in the other managers
 * read these lists through the getters, then copy them before dispatching. Getters and the public
 * fields expose the live lists, so changes made through them affect every caller.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppVideoConfListener;

import java.util.ArrayList;

/**
 * 
 * ListenerManager 监听管理类
 */
public class ListenerManager {
	private static ListenerManager instance = null;
	/**
	 * The only list created in the private constructor rather than at its declaration. It still
	 * exists before getInstance returns.
	 */
	private ArrayList<SIXmppConnectionListener> mConnectionListeners = null;
	
	private ArrayList<SIXmppGroupManagerListener> mGroupManagerListeners = new ArrayList<SIXmppGroupManagerListener>();
    // 收消息的集合
    private ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners = new ArrayList<SIXmppReceiveMessageListener>();
    // 发消息的集合
    private ArrayList<SIXmppSendMessageListener> mSendMessageListeners = new ArrayList<SIXmppSendMessageListener>();
    
    /**
     * The roster-head, intercom and video lists are public fields, and the same objects are
     * returned by their getters.
     */
    public ArrayList<SIXmppRosterHeadUpdateListener> mRosterHeadUpdateListeners = new ArrayList<SIXmppRosterHeadUpdateListener>();
    
    public ArrayList<SIXmppIntercomManageListener> mIntercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
    
    public ArrayList<SIXmppVideoConfListener> mVideoConfListeners = new ArrayList<SIXmppVideoConfListener>();
	
	/**
	 * The instance is created on first use, and the synchronized modifier keeps concurrent first
	 * calls from making two instances.
	 */
	public synchronized static ListenerManager getInstance(){
		if(instance == null){
			instance = new ListenerManager();
		}
		return instance;
	}
	
	private ListenerManager(){
	    mConnectionListeners = new ArrayList<SIXmppConnectionListener>();
	}

	/**
	 * Null listeners are ignored here. Duplicates are kept, so a listener added twice is called
	 * twice per event.
	 */
	public void addGroupManagerListener(SIXmppGroupManagerListener l) {
		if(mGroupManagerListeners != null && l != null) {
			mGroupManagerListeners.add(l);
		}
	}
	
	/**
	 * ArrayList.remove takes out only the first matching entry, so a listener registered twice
	 * needs two removals.
	 */
	public void removeGroupManagerListener(SIXmppGroupManagerListener l) {
		if(mGroupManagerListeners != null && l != null) {
			mGroupManagerListeners.remove(l);
		}
	}
	
	/**
	 * 获取群操作监听
	 */
	public ArrayList<SIXmppGroupManagerListener> getGroupManagerListener(){
		return mGroupManagerListeners;
	}
	
	/**
	 * 接收消息监听
	 */
	public ArrayList<SIXmppReceiveMessageListener> getmReceiveMessageListeners() {
        return mReceiveMessageListeners;
    }
	/**
	 * 设置监听列表
	 */
    public void setmReceiveMessageListeners(ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners) {
        // This replaces the list object itself. After a null is set, the getter returns null and
        // notify methods skip delivery, but add, remove and clear would throw
        // NullPointerException.
        this.mReceiveMessageListeners = mReceiveMessageListeners;
    }
    /**
     * 添加新的接收监听
     */
    public void addReceiverMessageListener(SIXmppReceiveMessageListener l) {
        // Unlike the group, roster, intercom and video adders, this one has no null check, so a
        // null can be stored. Dispatchers skip null entries.
        mReceiveMessageListeners.add(l);
    }
    /**
     * 移除接收监听
     */
    public void removeReceiverMessageListener(SIXmppReceiveMessageListener l) {
        mReceiveMessageListeners.remove(l);
    }
    
    /**
     * 获取发送监听
     */
    public ArrayList<SIXmppSendMessageListener> getmSendMessageListeners() {
        return mSendMessageListeners;
    }
    /**
     * 添加发送监听
     */
    public void addSendMessageListener(SIXmppSendMessageListener l) {
        mSendMessageListeners.add(l);
    }
    /**
     * 移除发送监听
     */
    public void removeSendMessageListener(SIXmppSendMessageListener l) {
        mSendMessageListeners.remove(l);
    }
    
    
    /**
     * 获取更新头像监听
     */
    public ArrayList<SIXmppRosterHeadUpdateListener> getRosterHeadUpdateListeners() {
        return mRosterHeadUpdateListeners;
    }
    /**
     * 添加更新头像监听
     */
    public void addRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener l) {
		if(mRosterHeadUpdateListeners != null && l != null) {
	        mRosterHeadUpdateListeners.add(l);
		}
    }
    /**
     * 移除更新头像监听
     */
    public void removeRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener l) {
		if(mRosterHeadUpdateListeners != null && l != null) {
	        mRosterHeadUpdateListeners.remove(l);
		}
    }
    
    /**
     * 添加对讲监听
     */
    public void addIntercomManageListener(SIXmppIntercomManageListener l) {
		if(mIntercomManageListeners != null && l != null) {
	        mIntercomManageListeners.add(l);
		}
    }
    /**
     * 移除对讲监听
     */
    public void removeIntercomManageListener(SIXmppIntercomManageListener l) {
		if(mIntercomManageListeners != null && l != null) {
	        mIntercomManageListeners.remove(l);
		}
    }
    /**
     * 获取对讲监听部分
     */
    public ArrayList<SIXmppIntercomManageListener> getIntercomManageListeners() {
        return mIntercomManageListeners;
    }
    
    public void addVideoConfListener(SIXmppVideoConfListener l) {
		if(mVideoConfListeners != null && l != null) {
	        mVideoConfListeners.add(l);
		}
    }
    public void removeVideoConfListener(SIXmppVideoConfListener l) {
		if(mVideoConfListeners != null && l != null) {
	        mVideoConfListeners.remove(l);
		}
    }
    public ArrayList<SIXmppVideoConfListener> getVideoConfListeners() {
        return mVideoConfListeners;
    }
    
    
	public ArrayList<SIXmppConnectionListener> getmConnectionListeners() {
		return mConnectionListeners;
	}
	
	/**
	 * No null check here either, so a null entry can be stored.
	 */
	public void addConnectionListener(SIXmppConnectionListener l) {
		mConnectionListeners.add(l);
	}
	
	public void removeConnectionListener(SIXmppConnectionListener l) {
		mConnectionListeners.remove(l);
	}
	/**
	 * Empties all seven lists but keeps the list objects, so references taken earlier through
	 * getters or fields also see them empty.
	 */
	public void clear(){
		mGroupManagerListeners.clear();
		mReceiveMessageListeners.clear();
		mSendMessageListeners.clear();
		mRosterHeadUpdateListeners.clear();
		mIntercomManageListeners.clear();
		mVideoConfListeners.clear();
		mConnectionListeners.clear();
	}
}
