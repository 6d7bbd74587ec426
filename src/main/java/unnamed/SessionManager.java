/*
 * Keeps one process-wide cache of chat conversations, keyed by session id, in front of a history
 * store that holds the full record, and the update methods cut each cached conversation down to
 * its latest message. Creating the single instance starts a background load of stored groups and
 * threads. It also registers receive, send, group and intercom listeners on the shared connection.
 * release clears the caches, unregisters those listeners and drops the instance, so the next
 * getInstance builds a fresh one. Deleting methods change the store first and then rebuild the
 * cached message from it, and most session mutators re-sort or rebuild the ordered key list and
 * notify change listeners. Group details are cached lazily from the store, and static helpers
 * parse public-account sync, app and feed messages with a manager passed in.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppHistoryManager;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Conversation.ChatType;

public final class SessionManager {
    /**
     * Null until the first getInstance and again after release; isInstantiated reads it so callers
     * can check without triggering construction.
     */
    private static SessionManager instance=null;
    /**
     * Stays null until addDeleteListener or removeDeleteListener runs; the two methods that notify
     * delete listeners check for null before iterating.
     */
    private List<DeleteListener> deleteListeners;
    /**
     * Each notification loop walks a snapshot of this list, so a listener added during a
     * notification is first called on the next one.
     */
    List<SessionChangeListener> changeListeners = new CopyOnWriteArrayList<SessionChangeListener>();
    /**
     * Session id to cached Conversation, wrapped in a synchronized map by the constructor;
     * getSessions hands out this live map.
     */
    Map<String, Conversation> sessions = null;
    /**
     * Bound to the user name current at construction and never rebuilt while this instance lives.
     */
    SIXmppHistoryManager historyManager = null;
    /**
     * Group id to GroupChatInfo, filled by loadSessions, getGroup and updateGroup; removeGroup
     * drops single entries and release clears it.
     */
    Map<String, GroupChatInfo> groups = null;
    /**
     * Kept so release can unregister the same listener objects the constructor registered.
     */
    private SIXmppReceiveMessageListener receiveListener = null;
    private SIXmppSendMessageListener sendListener = null;
    private SIXmppGroupManagerListener groupListener = null;
    private SIXmppIntercomManageListener intercomListener = null;
    /**
     * Ordered session ids for display, either rebuilt from the map's keys or appended to, and then
     * sorted with SessionOrderComparator.
     */
    ArrayList<String> sessionKeys = new ArrayList<>();
    /** 解析联系人和群的名称 */

    ContactResolver contactResolver = new ContactResolver(MyApplication.getInstance());
    /** 保存和同步公众号 */

    PublicAccountManager publicAccountManager = new PublicAccountManager(MyApplication.getInstance());
    /** 显示和取消对讲通知 */

    DefaultContactActionHelper actionHelper = new DefaultContactActionHelper(MyApplication.getInstance());
    /** 保存应用通知和动态通知 */

    AppCenterManager appCenterManager = new AppCenterManager(MyApplication.getInstance());

    public static boolean isInstantiated(){
    	return instance != null;
    }
    
    /**
     * Both maps must exist before the loader thread starts, because loadSessions writes into them;
     * the current user's name and the shared connection are read here.
     */
    private SessionManager(){
    	sessions = Collections.synchronizedMap(new HashMap<String, Conversation>());
    	historyManager = new SIXmppHistoryManager(MyApplication.getInstance().getApplicationContext(), UserSession.getInstance().username);
    	groups = Collections.synchronizedMap(new HashMap<String, GroupChatInfo>());
    	// loadSessions holds this object's lock, so any synchronized method called during the load
    	// waits until it finishes, while the registration lines below may run alongside it.
    	new Thread(new SessionLoader(this)).start();
    	receiveListener = new IMReceiveListener(this);
        XmppSession.getInstance().connection.addReceivedMessageListener(receiveListener);
        sendListener = new SendStatusListener(this);
        XmppSession.getInstance().connection.addSendMessageListener(sendListener);
        groupListener = new GroupEventListener(this);
        XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(groupListener);
        intercomListener = new IntercomEventListener(this);
        XmppSession.getInstance().connection.addIntercomManageListener(intercomListener);
    }
    
    /**
     * Synchronized so concurrent first calls build only one instance; after release, the next call
     * builds a new one with fresh listeners and a new history manager.
     */
    public static synchronized SessionManager getInstance(){
    	if (instance == null){
    		instance = new SessionManager();
    	}
    	return instance;
    }
    
    /**
     * 分页获取联系人的消息列表
     */
    
    public final ArrayList<SIXmppMessage> getMessagesByLimit(String userName, int start,int count, String order) {
		// Paging arguments go straight to the store; nothing here checks them or touches the
		// cache.
		return historyManager.getMsgByLimit(userName, start, count, order);
	}
    
    /**
     * 获取聊天记录中该会话的最后一条消息
     *
     * @param username
     * @return 消息内容, 不存在则为null
     */
	private SIXmppMessage getLatestMessage(String username) {
		return historyManager.getLatestMsgById(username);
	}
	
	/**
	 * 
	 * @param thread_id
	 * @return  获取当前所有消息的个数
	 */

	public final int getMessageCount(String thread_id) {
		return historyManager.getMsgCount(thread_id);
	}
	
	/** 查询所有会话的消息数 **/
	public final int getAllThreadsMessageCount(){
		return historyManager.queryAllThreadsMessageCount();
	}
	
	/** 按时间清理所有会话的聊天记录，并移除已无消息的会话 **/
	public final synchronized void deleteThreadsMessagesBefore(String time){
		// Each cached list is refilled with the newest remaining stored message, and sessions
		// whose list is then empty are removed.
		historyManager.deleteAllThreadsMessageByTime(time);
		// An explicit iterator lets sessions be dropped with it.remove() during the walk. Example:
		// if session A has no stored message left after the cut and B has one, A's unread count is
		// cleared and A is removed, while B's list holds only B's newest message.
		Iterator<Map.Entry<String, Conversation>> it = sessions.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Conversation> entry =  it.next();
			String username = entry.getKey();
			Conversation session = entry.getValue();
			session.getMessages().clear();
			SIXmppMessage latestMessage = getLatestMessage(username);
			if(latestMessage!=null){
				session.getMessages().add(latestMessage);
			}
			if(session.getMessages().size()==0){
				NotificationHelper.getInstance().clearUnread(username);
				it.remove();
			}
		}
		// Rebuilds the key list from the surviving sessions and notifies listeners with an empty
		// id.
		refreshSessionKeys();
	}
	
	
	
	/**
     * 获取本地缓存群组列表
     * @return 群组列表
     */

	public final ArrayList<SIXmppGroupInfo> getAllGroupInfos() {
		return  historyManager.getAllGroupInfos();
	}
	
	/**
     * 获取群组列表
     * @return 群组列表
     */

	public final ArrayList<SIXmppGroupInfo> getContactGroups() {
	    return historyManager.getContactGroup();
	}
	
	 /**
     * 设置群属性
     * @param userName 用户名
     * @param name 属性名
     * @param values 属性值
     * @return
     */

	public final boolean setGroupAttributes(String userName, String name, String values){
		return historyManager.groupSetMoreAttributes(userName, name, values);
	}

	/**
	 * 从历史记录加载群组和会话
	 */
	final synchronized void loadSessions(){
		// Groups are cached before threads are read; a null result from the store skips this step.
		ArrayList<SIXmppGroupInfo> agroups = historyManager.getAllGroupInfos();
		if(agroups!=null){
			for (SIXmppGroupInfo group : agroups) {
				GroupChatInfo g = new GroupChatInfo(group);
				groups.put(g.getGroupId(), g);
			}
		}
		ArrayList<SIXmppThreadInfo> threads = historyManager.getUsernames(0, -1);
		if(threads!=null){
			for (SIXmppThreadInfo e : threads) {
				// Any thread type other than P2P or BATCH becomes GROUP; the starting value is
				// always overwritten by one of the branches.
				ChatType type =  ChatType.P2P;
				if(e.type == Type.P2P){
					type =  ChatType.P2P;
				}else if(e.type == Type.BATCH){
					type = ChatType.BATCH;
				}else{
					type = ChatType.GROUP;
				}
				// A session already in the map, for example one created by an arriving message
				// before this load got the lock, keeps its messages and type and only takes the
				// stored nickname.
				Conversation session = sessions.get(e.username);
				if(session==null){
					List<SIXmppMessage> messages = new ArrayList<>();
					session = new Conversation(e.username, e.nickname, messages , type);
					sessions.put(e.username, session);
				}else{
					session.setName(e.nickname);
				}
				//数据库获得的name直接set
			}
			// Only reached when the store returned a thread list; otherwise the key list is left
			// as it was. The keys are copied in map order and not sorted here, and no change
			// listener is notified.
			sessionKeys.clear();
			sessionKeys.addAll(sessions.keySet());
			new DraftStatusUpdater(this).start();
			new UnreadCountUpdater(this).start();
		}
	}
	
	/**
	 * 获取历史消息的最近会话消息（缓存）
	 * @return
	 */
	public final Map<String, Conversation> getSessions(){
		// Callers that iterate this map must synchronize on it, as Collections.synchronizedMap
		// requires.
		return sessions;
	}
	
	/**
	 * Merges a batch of newest-per-session messages. Entries are processed in
	 * MessageTimeComparator order, and a session is created for any unknown id. Each cached list
	 * is cut to its last message, which is replaced when the incoming one is not older. Listeners
	 * get one notification with an empty id at the end.
	 */
	public final synchronized void mergeMessages(HashMap<String, SIXmppMessage> map){
		List<Map.Entry<String,SIXmppMessage>> list = new ArrayList<Map.Entry<String,SIXmppMessage>>(map.entrySet());  
        Collections.sort(list, new MessageTimeComparator(this));  
		for(int i=0; i<list.size(); i++){
			String key = list.get(i).getKey();
			// A null key or value returns at once: entries already merged stay, the rest are
			// dropped and no listener is notified.
			if(key==null||map.get(key)==null){	//理论上不应该出现
				return;
			}
			if(!sessions.containsKey(key)){
				// A new session starts as P2P with the message's nickname; if the id is a cached
				// or stored group it becomes GROUP with an empty name.
				Conversation session = new Conversation(key, AppUtils.nullToEmpty(map.get(key).nickname), 
						new ArrayList<SIXmppMessage>(), ChatType.P2P);
				if(getGroup(key)!=null){
					session.setType(ChatType.GROUP);
					session.setName("");
				}
				this.addSession(key, session);
			}
			// Checked again because addSession refuses an empty id, in which case the incoming
			// message for that key is skipped.
			if(sessions.containsKey(key)){
				if(sessions.get(key).getMessages().size()>0){	//本次更新不能大于1
			      	// Removing index 0 repeatedly leaves only the last cached message.
			      	while (sessions.get(key).getMessages().size()>1) {
						sessions.get(key).getMessages().remove(0);
					}
			      	SIXmppMessage cachedMsg = sessions.get(key).getMessages().get(0);
					// Ties go to the incoming message: cached time 100 and incoming 100 replace
					// the cached one, while incoming 90 keeps it.
					if(cachedMsg==null||cachedMsg.time <= map.get(key).time){
						sessions.get(key).getMessages().remove(0);
						sessions.get(key).getMessages().add(map.get(key));
					}
					//若时间相同，则服务器消息更新
				}else{
				    sessions.get(key).getMessages().add(map.get(key));
				}
			}
            // Re-sorted after each entry, since every merged message can change the order.
            sortSessionKeys();
		}
		// One try spans the whole loop, so an exception from a listener skips every listener after
		// it; the same holds for the other change and delete listener loops in this class.
		try{
			if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged("");
				}
			}
        }catch (Exception e) {
        }
	}

	/**
	 * 用最新消息更新某会话记录
	 * @param sessionid
	 * @param message
	 */

	public final synchronized void updateLatestMessage(String sessionid, SIXmppMessage message){
		// Null arguments return without any change or notification.
		if(sessionid==null||message==null) {
		    return;
        }
		// A missing session is created the same way as in mergeMessages.
		if(!sessions.containsKey(sessionid)){
			Conversation session = new Conversation(sessionid, AppUtils.nullToEmpty(message.nickname),
					new ArrayList<SIXmppMessage>(), ChatType.P2P);
			if(getGroup(sessionid)!=null){
				session.setType(ChatType.GROUP);
				session.setName("");
			}
			this.addSession(sessionid, session);
		}
		if(sessions.containsKey(sessionid)){
			// The cached list is rebuilt with whichever is newer, the store's latest message or
			// the given one, ties going to the given one. Example: stored latest at 200 and given
			// at 150 leaves the stored message cached.
			sessions.get(sessionid).getMessages().clear();
			SIXmppMessage latestMessage = getLatestMessage(sessionid);
			if(latestMessage==null){
				sessions.get(sessionid).getMessages().add(message);
			}else if(latestMessage.time <= message.time){
				sessions.get(sessionid).getMessages().add(message);
			}else{
				sessions.get(sessionid).getMessages().add(latestMessage);
			}
		}
		// Sorting and notifying run even when addSession refused the id and nothing was cached.
		sortSessionKeys();
		try{
			if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged(sessionid);
				}
			}
        }catch (Exception e) {
        }
	}
	
	/**
	 * 添加会话，已存在的会话不重复添加
	 * @param sessionId
	 * @param session
	 */

	public final synchronized void addSession(String sessionId, Conversation session) {
		// An existing session is never replaced; duplicates, null sessions and null or empty ids
		// return without sorting or notifying.
		if(sessionId==null||sessionId.equals("")||session==null||sessions.containsKey(sessionId)){
			return;
		}
		sessions.put(sessionId, session);
		sessionKeys.add(sessionId);
		sortSessionKeys();
		try{
			if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged(sessionId);
				}
			}
        }catch (Exception e) {
        }
	}
	
	/**
	 * 改变session的类型
	 * @param sessionId
	 * @param oldType
	 * @param newType
	 */
	public final synchronized void changeSessionType(String sessionId, ChatType oldType, ChatType newType){
		Conversation session = null;
		if(null == sessions) {
		    return;
        }
		if(TextUtils.isEmpty(sessionId)){
			return;
		}
		session = sessions.get(sessionId);
		// The type changes only when the current type equals oldType, so a stale oldType makes the
		// call do nothing; the key list is not re-sorted.
		if(null != session && oldType == session.getType()){
			session.setType(newType);
			try{
				if(changeListeners!=null&&changeListeners.size()>0){
					for (SessionChangeListener l : changeListeners) {
						l.onSessionChanged(sessionId);
					}
				}
			}catch (Exception e) {
	        }
		}
	}

	/**
	 * Returns the live list, which the locked methods clear and refill, so readers on other
	 * threads can see it change.
	 */
	public final ArrayList<String> getSessionKeys() {
		return sessionKeys;
	}

	/**
	 * Besides rebuilding, it notifies listeners with an empty id, so callers that notify as well,
	 * such as clearAllMessages, deleteMessage and setSessionTop, send more than one notification
	 * per call.
	 */
	public final synchronized void refreshSessionKeys(){
		sessionKeys.clear();
	    sessionKeys.addAll(sessions.keySet());
	    sortSessionKeys();
	    try{
	    	if(changeListeners!=null&&changeListeners.size()>0){
	    		for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged("");
				}
	    	}
		}catch (Exception e) {
        }
	}
	
	/**
	 * A failing comparator is logged instead of propagating, so callers still go on to notify
	 * listeners.
	 */
	private synchronized void sortSessionKeys(){
		try {
			Collections.sort(sessionKeys, new SessionOrderComparator());
		} catch (Exception e) {
			Log.e("com.example.im", e.getMessage(), e);
		}
	}
	
	/**
	 * 删除指定的会话
	 * @param sessionid
	 */

	public final synchronized void removeSession(String sessionid) {
		// Null or uncached ids return without touching the store; for a cached session its stored
		// messages are deleted too, and delete listeners are not called.
		if(sessionid==null) {
		    return;
        }
		if (!sessions.containsKey(sessionid)) {
		    return;
        }
		sessions.remove(sessionid);
		historyManager.deleteAllMessageByUsername(sessionid);
		refreshSessionKeys();
	}

	/**
	 * 清空所有会话及消息
	 */

	public final synchronized void clearAllMessages() {
		// The cache is emptied before the store, then listeners hear an empty id twice: once from
		// refreshSessionKeys and once below.
		sessions.clear();
		historyManager.deleteAllMessage();
		refreshSessionKeys();
		try{
		    if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged("");
				}
			}
	    }catch (Exception e) {
	    }
	}
	
	/**
	 * 清空所有会话
	 */
	public final synchronized void clearAllThreads(){
		// Same sequence as clearAllMessages, but calls the store's deleteAllThreadsExceptMsgs
		// instead of deleteAllMessage.
		sessions.clear();
		historyManager.deleteAllThreadsExceptMsgs();
		refreshSessionKeys();
		try{
		    if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged("");
				}
		    }
	    }catch (Exception e) {
	    }
	}

	/**
	 * 在聊天过程中删除一条消息
	 * @param sessionid
	 * @param messageid
	 */

	public final synchronized void deleteMessage(String sessionid, String messageid) {
		// Works only on cached sessions; the store delete runs first so the removed message cannot
		// come back as the latest one.
		if(sessionid==null) {
		    return;
        }
		if (!sessions.containsKey(sessionid)) {
		    return;
        }
		historyManager.deleteMessageById(sessionid, messageid);
		sessions.get(sessionid).getMessages().clear();
		SIXmppMessage latestMessage = getLatestMessage(sessionid);
		// A session left with no messages stays in the map with an empty list.
		if(latestMessage!=null){
		    sessions.get(sessionid).getMessages().add(latestMessage);
		}
		// Order: change listeners, then delete listeners, then refreshSessionKeys, which notifies
		// change listeners again with an empty id.
		try{
			if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged(sessionid);
				}
			}
	    }catch (Exception e) {
	    }
		
		try{
			if(deleteListeners!=null&&deleteListeners.size()>0){
				for (DeleteListener l : deleteListeners) {
					l.onMessageDeleted(sessionid, messageid);
				}
			}
	    }catch (Exception e) {
	    }
		refreshSessionKeys();
	}
	
	/**
	 * 清空一个会话的所有消息
	 * @param sessionid
	 */

	public final synchronized void clearSessionMessages(String sessionid) {
		if(sessionid==null) {
		    return;
        }
		if (!sessions.containsKey(sessionid)) {
		    return;
        }
		// Stored messages and the cached list are cleared, but the session itself stays in the
		// map; delete listeners still receive onSessionDeleted.
		historyManager.deleteAllMessageByUsername(sessionid);
		sessions.get(sessionid).getMessages().clear();
		try{
			if(changeListeners!=null&&changeListeners.size()>0){
				for (SessionChangeListener l : changeListeners) {
					l.onSessionChanged(sessionid);
				}
			}
	    }catch (Exception e) {
	    }
		
		try{
			if(deleteListeners!=null&&deleteListeners.size()>0){
				for (DeleteListener l : deleteListeners) {
					l.onSessionDeleted(sessionid);
				}
			}
	    }catch (Exception e) {
	    }
		refreshSessionKeys();
	}
	
	/**
	 * 释放
	 * 
	 */

	public final synchronized void release(){
		// Unregistering is skipped when the shared session no longer exists; setting instance to
		// null lets the next getInstance build a new manager, while the listener lists stay with
		// this discarded object.
		sessionKeys.clear();
		sessions.clear();
		groups.clear();
		if(XmppSession.hasInstance()){
			XmppSession.getInstance().connection.removeReceivedMessageListener(receiveListener);
			XmppSession.getInstance().connection.removeSendMessageListener(sendListener);
			XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(groupListener);
			XmppSession.getInstance().connection.removeIntercomManageListener(intercomListener);
		}
		instance = null;
	}

	/**
	 * Not synchronized. A name already cached for this group wins over the incoming one and is
	 * written into gData: cached name A and incoming name B store gData with name A.
	 */
	public final void updateGroup(GroupChatInfo gData) {
		if(groups.containsKey(gData.getGroupId())){
			GroupChatInfo ges = groups.get(gData.getGroupId());
			if(ges!=null){
				gData.name = ges.getName();
			}
		}
		groups.put(gData.getGroupId(), gData);
	}
	
	/**
	 * On a cache miss the stored group is copied field by field and cached; a missing group, or
	 * one with an empty groupid, returns null and caches nothing, so later calls query the store
	 * again.
	 */
	public final GroupChatInfo getGroup(String groupId){
		GroupChatInfo group = groups.get(groupId);
		if(group==null){
			SIXmppGroupInfo gs = historyManager.getGroupById(groupId);
			if(gs!=null&&!TextUtils.isEmpty(gs.groupid)){
				group = new GroupChatInfo();
				group.groupid = gs.groupid;
				group.members = gs.members;
				group.name = gs.name;
				group.owners = gs.owners;
				group.save = gs.save;
				group.push = gs.push;
				group.tone = gs.tone;
				group.top = gs.top;
				group.thdappid = gs.thdappid;
				group.thdroomid = gs.thdroomid;
				groups.put(groupId, group);
			}
		}
		return group;
	}
	
	public final boolean hasGroup(String username){
		// Asks the store only, so a group known just through updateGroup reports false.
		SIXmppGroupInfo group = historyManager.getGroupById(username);
		if(group!=null&&!TextUtils.isEmpty(group.groupid)){
			return true;
		}
		return false;
	}

	public final void removeGroup(String groupId) {
		// Drops only the cached entry; the store is untouched and getGroup can load it again.
		groups.remove(groupId);
	}

	public final boolean isGroupSession(String username){
		// Decided from the cached session's type only; an id with no cached session gives false.
		Conversation session = sessions.get(username);
		if(session!=null&&session.getType()==ChatType.GROUP){
			return true;
		}
		return false;
	}

	/**
	 * The change listener list is created up front and may be modified while it is iterated.
	 * The delete listener list is created lazily and is not synchronized.
	 */
	public final void addSessionListener(SessionChangeListener l) {
		// Duplicates are kept, so a listener added twice is called twice per notification, and
		// remove drops one occurrence.
		changeListeners.add(l);
	}
	
	public final void removeSessionListener(SessionChangeListener l) {
		changeListeners.remove(l);
	}
	
	public final List<SessionChangeListener> getSessionListeners(){
		// Returns the live listener list.
		return changeListeners;
	}
	
	public final void addDeleteListener(DeleteListener l) {
		if(deleteListeners==null){
			deleteListeners = new ArrayList<DeleteListener>();
		}
		deleteListeners.add(l);
	}
	
	public final void removeDeleteListener(DeleteListener l) {
		// removeDeleteListener also creates the list, so it exists after either call.
		if(deleteListeners==null){
			deleteListeners = new ArrayList<DeleteListener>();
		}
		deleteListeners.remove(l);
	}

	/**
	 * 
	 * @param username
	 * @return  判断 聊天系统中　节点是否置顶
	 */

	public final boolean isSessionTop(String username) {
		// Group records are checked first: an id matching a group never consults the P2P record,
		// so a group whose top is not 1 returns false even if a P2P record says 1. Only the string
		// 1 counts as top.
		GroupChatInfo group = getGroup(username);
		if(group!=null){
			if("1".equalsIgnoreCase(group.top)){
				return true;
			}
		}else{
			SIXmppP2PInfo p2p = getP2PInfo(username);
			if(p2p!=null&&"1".equalsIgnoreCase(p2p.top)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置群聊或单聊会话的置顶状态
	 */

	public final synchronized void setSessionTop(String username, String top, boolean isGroup){
		// A missing record does nothing. Otherwise the value is set on the group cached by
		// getGroup or on the P2P info object the store query returned. The key list is then
		// rebuilt, and listeners hear an empty id and then this username.
		if(isGroup){
			GroupChatInfo group = getGroup(username);
			if(group!=null){
				group.top = top;
				refreshSessionKeys();
				try{
					if(changeListeners!=null&&changeListeners.size()>0){
						for (SessionChangeListener l : changeListeners) {
							l.onSessionChanged(username);
						}
					}
			    }catch (Exception e) {
			    }
			}
		}else{
			SIXmppP2PInfo p2p = getP2PInfo(username);
			if(p2p!=null){
				p2p.top = top;
				refreshSessionKeys();
				try{
					if(changeListeners!=null&&changeListeners.size()>0){
						for (SessionChangeListener l : changeListeners) {
							l.onSessionChanged(username);
						}
					}
			    }catch (Exception e) {
			    }
			}
		}
	}
	
	/**
	 * 
	 * @param username
	 * @return  从p2p聊天中获取  某聊天节点
	 */

	public final SIXmppP2PInfo getP2PInfo(String username){
		return historyManager.p2p_query(username);
	}

	/**
	 * 
	 * @param username
	 * @param name
	 * @param values
	 * @return 设置某聊天点的 属性
	 */

	public final boolean setP2PAttributes(String username, String name, String values){
		return historyManager.p2p_setAttributes(username, name, values);
	}
	
	/**
	 * 按消息id获取某会话中的消息
	 */

	public final SIXmppMessage getMessage(String username, String msgid) {
		return historyManager.getMessageById(username, msgid);
	}
	
	/**
	 * The id is a session id, or empty when the whole list may have changed, as sent by
	 * refreshSessionKeys, mergeMessages and the clearing methods.
	 */
	public interface SessionChangeListener{
		void onSessionChanged(String username);
	}
	/**
	 * onMessageDeleted comes from deleteMessage; onSessionDeleted comes from clearSessionMessages,
	 * after which the session is still cached but empty.
	 */
	public interface DeleteListener{
		void onSessionDeleted(String username);
		void onMessageDeleted(String username, String msgid);
	}

	/**
	 * 处理公众号订阅(subtype=1)与取消订阅(subtype=2)的同步消息
	 */
	static void handlePublicAccountSync(SessionManager manager, SIXmppMessage message) {
		// Counter shared by both branches; only one branch runs per call, so it starts at zero in
		// either.
		int i = 0;
		HashMap<String, String> params = OnconIMMessage.parseExtMsg(message.textContent);
		PublicAccount account = new PublicAccount();
		account.id = params.get("pubaccount");
		account.name = params.get("pubaccountName");
		// Subtype 1 stores the account and fetches its details; subtype 2 deletes it, removes its
		// session with its stored messages and clears its unread count; any other or missing
		// subtype does nothing.
		if ("1".equals(params.get("subtype"))) {
			manager.publicAccountManager.updateAccount(account, 0);
			manager.publicAccountManager.fetchAccountDetail(account, false, false);
			List<?> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if (listeners != null && listeners.size() > 0) {
				// Listeners are called from a copy, each in its own try, so one that throws, or is
				// not a PublicAccountListener, does not stop the rest.
				List<Object> copy = new ArrayList<>();
				copy.addAll(listeners);
				for (; i < copy.size(); i++) {
					try {
						((PublicAccountListener) copy.get(i)).onContactNotice(account);
					} catch (Exception e) {
					}
				}
				return;
			}
		} else if ("2".equals(params.get("subtype"))) {
			manager.publicAccountManager.deleteAccount(account);
			manager.removeSession(account.id);
			NotificationHelper.getInstance().clearUnread(account.id);
			NotificationHelper.getInstance().refresh();
			List<?> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if (listeners != null && listeners.size() > 0) {
				List<Object> copy = new ArrayList<>();
				copy.addAll(listeners);
				for (; i < copy.size(); i++) {
					try {
						((PublicAccountListener) copy.get(i)).onAccountDeleted(account.id);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 处理应用消息：带有效codeid的交给后台任务，否则直接保存
	 */
	static void handleAppMessage(SessionManager manager, String from, SIXmppMessage message) {
		HashMap<String, String> params = OnconIMMessage.parseExtMsg(message.textContent);
		String appId = params.get("appid");
		// Skips the first 48 characters of the text, so a text shorter than 48 characters throws
		// StringIndexOutOfBoundsException before anything is saved.
		String content = message.textContent.substring(48);
		String codeId = params.get("codeid");
		String text = params.get("text");
		// A codeid must be non-blank and longer than 44 characters to go to CodeInfo. There only
		// type 0003 starts a task, and any other type is neither run nor saved. Example: a
		// 40-character codeid takes the else branch and is saved as a notice.
		if (!AppUtils.isBlank(codeId) && codeId.length() > 44) {
			CodeInfo code = new CodeInfo(codeId);
			if ("0003".equals(code.type)) {
				new Thread(new CodeMessageTask(manager, code, content)).start();
			}
		} else {
			manager.appCenterManager.saveAppNotice(appId, content);
		}
		// The notice is shown whenever text is non-blank, whichever branch ran.
		if (!AppUtils.isBlank(text)) {
			NotificationHelper.getInstance().showNotice(params.get("text"), params.get("voice"));
		}
	}

	/**
	 * 解析以"|||"分隔的动态消息，post_content为Base64编码的详情
	 */
	static DomainFeed handleFeedMessage(SessionManager manager, SIXmppMessage message) {
		String textContent = message.textContent;
		DomainFeed feed = new DomainFeed();
		String subType = null;
		String postId = "";
		String postContent = "";
		String operator = "";
		String opTime = "";
		// Splits on the literal |||, and the first piece is skipped. Each later piece must split
		// on = into exactly two parts. post_id=7 is kept, while a=b=c (three parts) and key= (one
		// part, trailing empty strings dropped) are ignored, so those fields keep their defaults.
		String[] parts = textContent.split("\\|\\|\\|");
		if (parts != null && parts.length > 1) {
			for (int i = 1; i < parts.length; i++) {
				String[] pair = parts[i].split("=");
				if (pair != null && pair.length == 2 && !pair[0].equals("type")) {
					if (pair[0].equals("subtype")) {
						subType = pair[1];
					} else if (pair[0].equals("post_id")) {
						postId = pair[1];
					} else if (pair[0].equals("post_content")) {
						postContent = pair[1];
					} else if (pair[0].equals("operator")) {
						operator = pair[1];
					} else if (pair[0].equals("optime")) {
						opTime = pair[1];
					} else {
						pair[0].equals("postType");
					}
				}
			}
		}
		if (!AppUtils.isBlank(postContent)) {
			// post_content is Base64-decoded, turned into text with the platform default charset
			// (UTF-8 on Android) and wrapped as the value of a response key. An invalid Base64
			// string makes Base64.decode throw IllegalArgumentException, which is not caught here.
			parseFeedDetail("{\"response\":".concat(new String(Base64.decode(postContent, Base64.NO_WRAP))).concat("}"), feed);
			feed.subType = subType;
			feed.postId = postId;
			feed.operator = operator;
			feed.optime = opTime;
			// Only this branch also caches the feed object under its postId; both branches set the
			// same four fields, subType staying null when absent, and save the notification.
			manager.appCenterManager.saveNotification(feed);
			String feedKey = feed.postId;
			feed.setCacheKey(feedKey);
			AppUtils.saveObject(feed, feedKey, MyApplication.getInstance());
		} else {
			feed.subType = subType;
			feed.postId = postId;
			feed.operator = operator;
			feed.optime = opTime;
			manager.appCenterManager.saveNotification(feed);
		}
		return feed;
	}

    private static void parseFeedDetail(String result,DomainFeed feed){
		try {
							JSONObject data=null;
							JSONArray mJsonPhotos,mJsonComments,mJsonLikes;
							// Fields that are missing or JSON null become empty strings, and
							// getString also returns numbers as text. A JSONException stops
							// parsing but keeps what was already set. If one photoList entry is
							// not an object, no photos, comments or likes are set, while the
							// scalar fields above stay filled.
							if(!AppUtils.isBlank(result)){
								data=AppUtils.toJsonObject(result);
								// A response that is JSON null or the text null leaves the feed
								// untouched.
								if(!data.isNull("response") && !"null".equalsIgnoreCase(data.getString("response"))){
									JSONObject rootObject=AppUtils.getJsonObject(data, "response");
									
									feed.setId(rootObject.isNull("id")?"":rootObject.getString("id"));
									feed.setResId(rootObject.isNull("resId")?"":rootObject.getString("resId"));
									feed.setResType(rootObject.isNull("resType")?"":rootObject.getString("resType"));
									feed.setTitle(rootObject.isNull("title")?"":rootObject.getString("title"));
									feed.setUserId(rootObject.isNull("userId")?"":rootObject.getString("userId"));
									feed.setNickName(rootObject.isNull("nickName")?"":rootObject.getString("nickName"));
									feed.setSource(rootObject.isNull("source")?"":rootObject.getString("source"));
									feed.setMobile(rootObject.isNull("mobile")?"":rootObject.getString("mobile"));
									feed.setCreateTime(rootObject.isNull("createTime")?"":rootObject.getString("createTime"));

									feed.setDetail(rootObject.isNull("detail")?"":rootObject.getString("detail"));
									feed.setLikeNum(rootObject.isNull("likeNum")?"":rootObject.getString("likeNum"));
									feed.setReservedOne(rootObject.isNull("singer")?"":rootObject.getString("singer"));
									feed.setReservedTwo(rootObject.isNull("commentNum")?"":rootObject.getString("commentNum"));
									feed.setReservedThree(rootObject.isNull("location")?"":rootObject.getString("location"));
									feed.setSharePath(rootObject.isNull("link")?"":rootObject.getString("link"));
									feed.setShareSource(rootObject.isNull("icon")?"":rootObject.getString("icon"));
									feed.setShareTime(rootObject.isNull("shareContent")?"":rootObject.getString("shareContent"));
									feed.setReservedFour(rootObject.isNull("shareType")?"":rootObject.getString("shareType"));
									feed.setShareTitle(rootObject.isNull("postType")?"":rootObject.getString("postType"));

									
									if(!rootObject.isNull("photoList") && !"null".equalsIgnoreCase(rootObject.getString("photoList"))){
										mJsonPhotos=AppUtils.getJsonArray(rootObject, "photoList");
										// Each list is set only when its array is non-empty; an
										// empty or absent array leaves the feed's list as it was.
										if(mJsonPhotos!=null && mJsonPhotos.length()>0){
											ArrayList<DomainPhoto> photos=new ArrayList<DomainPhoto>();
											JSONObject object;
											DomainPhoto photo;
											for(int i=0;i<mJsonPhotos.length();i++){
												object=mJsonPhotos.getJSONObject(i);
												photo=new DomainPhoto();
												photo.setThumb(object.isNull("small")?"":object.getString("small"));
												photo.setLocalPath(object.isNull("mid")?"":object.getString("mid"));
												photo.setUrl(object.isNull("src")?"":object.getString("src"));
												photos.add(photo);
											}
											feed.setPhotos(photos);
										}
									}
									
									//comment
									if(!rootObject.isNull("commentList")&&!"null".equalsIgnoreCase(rootObject.getString("commentList"))){
										mJsonComments=AppUtils.getJsonArray(rootObject, "commentList");
										if(mJsonComments!=null && mJsonComments.length()>0){
											ArrayList<DomainComment> comments=new ArrayList<DomainComment>();
											JSONObject object;
											DomainComment comment;
											for(int i=0;i<mJsonComments.length();i++){
												object=mJsonComments.getJSONObject(i);
												comment=new DomainComment();
												
												comment.setCommentId(object.isNull("id")?"":object.getString("id"));
												comment.setUserId(object.isNull("type")?"":object.getString("type"));
												comment.setNickName(object.isNull("content")?"":object.getString("content"));
												comment.setReservedOne(object.isNull("source")?"":object.getString("source"));
												comment.setReservedTwo(object.isNull("userId")?"":object.getString("userId"));
												comment.setContent(object.isNull("mobile")?"":object.getString("mobile"));
												comment.setReservedThree(object.isNull("commentTopicEntity")?"":object.getString("commentTopicEntity"));
												
												comment.setCreateTime(object.isNull("createTime")?"":object.getString("createTime"));
												comment.setReservedFour(object.isNull("resId")?"":object.getString("resId"));
												comment.setReservedFive(object.isNull("resUserId")?"":object.getString("resUserId"));
												comment.setReservedSix(object.isNull("topicId")?"":object.getString("topicId"));
												comment.setReservedSeven(object.isNull("toUserId")?"":object.getString("toUserId"));
												comment.setReservedEight(object.isNull("resType")?"":object.getString("resType"));
												comment.setReservedNine(object.isNull("parentId")?"":object.getString("parentId"));
												comment.setReservedTen(object.isNull("dynamicType")?"":object.getString("dynamicType"));
												comment.setReservedEleven(object.isNull("feedId")?"":object.getString("feedId"));
												comment.setToUserId(object.isNull("toMobile")?"":object.getString("toMobile"));
												comments.add(comment);
											}
											feed.setComments(comments);
										}
									}
									
									//like list
									if(!rootObject.isNull("feedLikeUserList") && !"null".equalsIgnoreCase(rootObject.getString("feedLikeUserList"))){
										mJsonLikes=AppUtils.getJsonArray(rootObject, "feedLikeUserList");
										if(mJsonLikes!=null && mJsonLikes.length()>0){
											ArrayList<DomainLike> likes=new ArrayList<DomainLike>();
											JSONObject object;
											DomainLike like;
											for(int i=0;i<mJsonLikes.length();i++){
												object=mJsonLikes.getJSONObject(i);
												like=new DomainLike();
												like.setId(object.isNull("id")?"":object.getString("id"));
												like.setUserId(object.isNull("userId")?"":object.getString("userId"));
												like.setFeedId(object.isNull("feedId")?"":object.getString("feedId"));
												like.setNickname(object.isNull("nickname")?"":object.getString("nickname"));
												like.setCreateTime(object.isNull("createTime")?"":object.getString("createTime"));
												like.setPhone(object.isNull("phone")?"":object.getString("phone"));
												likes.add(like);
											}
											feed.setLikes(likes);
										 }
									  }
								 }
							 }
						} catch (JSONException e) {
							 e.printStackTrace();
						}
	}
	
	

    /**
     * 查询与某人的聊天记录中包含所有图片类型的信息数据
     * @param sessionId
     * @return
     */

	 public final ArrayList<SIXmppMessage> getImageMessages(String sessionId) {
	    	return historyManager.queryAllImageMsgOfThread(sessionId);
	 }
    
    /**
     * find VideoConf 
     * @param confno
     * @return
     */

     public static SIXmppVideoConfInfo findVideoConf(String confno){
    	 // Returns the first conference whose confno equals the argument, or null when none
    	 // matches or the list is null or empty; confno must not be null because equals is called
    	 // on it.
    	 ArrayList<SIXmppVideoConfInfo> vidioConfs = XmppSession.getInstance().connection.getVideoConfs();
    	 if (vidioConfs != null && vidioConfs.size() > 0) {
    		 for (SIXmppVideoConfInfo sixmppVideoConfInfo : vidioConfs) {
				if (confno.equals(sixmppVideoConfInfo.confno)) {
					return sixmppVideoConfInfo;
				}
			}
    	 }
    	 return null;
     }
}
