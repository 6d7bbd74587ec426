/*
 * Keeps an in-memory cache of intercom thread infos for the current user and forwards intercom
 * events to the listeners registered in ListenerManager. A refresh asks the server through
 * talk_query and compares the result with the cache by username. When the two differ, it replaces
 * the cache and sends the new list to listeners through notifyInitIntercom. The static notify
 * methods each copy the live listener list, then call every non-null listener in turn.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * IntercomManager 对讲管理类
 */
public class IntercomManager extends BaseManager {
	/**
	 * Lazily created by the synchronized getInstance, so all callers share one cache and one retry
	 * counter.
	 */
	private static IntercomManager instance = null;
	/**
	 * Extra attempts after a failed query when retrying: the initial call plus three recursive
	 * calls makes four queries at most.
	 */
	private static final int RETRY_TIMES = 3;
	/**
	 * 从服务器获取数据的次数,最多3次
	 */
	private int initIntercomInfosFromServerTimes = 0;
	
	/**
	 * 对讲缓冲
	 */
	private ArrayList<SIXmppThreadInfo> intercomThreadInfos = new ArrayList<SIXmppThreadInfo>();
	
	public synchronized static IntercomManager getInstance(){
		if(instance == null){
			instance = new IntercomManager();
		}
		return instance;
	}
	

	/**
	 * Starts the refresh on a new thread with retry off, so a failed query is not repeated. Only
	 * the thread start runs under this lock; the refresh takes the lock itself.
	 */
	public synchronized void synIntercoms(){
		try {
			new Thread(new Runnable() {
				public void run() {
					initIntercomInfosFromServer(false);
				}
			}).start();
		} catch (Exception e) {
			Log.e(com.ralreno.oncon.api.core.im.data.Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 对讲更新
	 */
	public synchronized void initIntercomInfosFromServer(boolean retry){
		try {
			boolean notify = false;
			ArrayList<SIXmppThreadInfo> afterTalkThreadInfos = new ArrayList<SIXmppThreadInfo>();
			// talk_query fills afterTalkThreadInfos in place, and the fresh list is judged only
			// when the status is SUCCESS.
			if(mNetInterface.talk_query(ConnectionManager.getInstance().getUsername(), afterTalkThreadInfos) == NetInterface.STATUS.SUCCESS){
				initIntercomInfosFromServerTimes = 0;
				// A size change alone is enough to replace the cache, so the username comparison
				// below runs only for lists of equal length.
				if(intercomThreadInfos.size()!= afterTalkThreadInfos.size()){
					intercomThreadInfos.clear();
					intercomThreadInfos.addAll(afterTalkThreadInfos);
					notify = true;
				} else {
					// The check runs in both directions because usernames may repeat. Before [a,a]
					// and after [a,b] passes the first loop, but the second finds b missing and
					// replaces the cache. With two empty lists nothing is compared and no one is
					// notified.
					if(intercomThreadInfos.size() > 0){
						for(SIXmppThreadInfo tBefore : intercomThreadInfos){
							boolean hasIn = false;
							for(SIXmppThreadInfo tAfter : afterTalkThreadInfos){
								if(tBefore.username.equals(tAfter.username)){
									hasIn = true;
									break;
								}
							}
							if(!hasIn){
								intercomThreadInfos.clear();
								intercomThreadInfos.addAll(afterTalkThreadInfos);
								notify = true;
								break;
							}
						}
						if(!notify){
							for(SIXmppThreadInfo tAfter : afterTalkThreadInfos){
								boolean hasIn = false;
								for(SIXmppThreadInfo tBefore : intercomThreadInfos){
									if(tBefore.username.equals(tAfter.username)){
										hasIn = true;
										break;
									}
								}
								if(!hasIn){
									intercomThreadInfos.clear();
									intercomThreadInfos.addAll(afterTalkThreadInfos);
									notify = true;
									break;
								}
							}
						}
					}
				}
				if(notify){
					// Listeners receive the freshly queried list object, not the cache, and only
					// when the username set changed.
					notifyInitIntercom(afterTalkThreadInfos);
				}
			} else {
				if(retry){
					// The sleep and the recursive call both run while this synchronized method
					// holds the instance lock. Every other synchronized call on the manager waits
					// during the retries. Trace of four failures: the counter goes 0, 1, 2, 3 over
					// three recursions, then resets to 0.
					Thread.sleep(5000);
					if(initIntercomInfosFromServerTimes < RETRY_TIMES){
						initIntercomInfosFromServerTimes ++;
						initIntercomInfosFromServer(retry);
					} else {
						initIntercomInfosFromServerTimes = 0;
					}
				}
			}
		} catch (Exception e) {
			// An exception from talk_query or from a listener is logged here, and no retry
			// follows.
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Iterating over a copy lets a listener add or remove listeners during its callback without
	 * disturbing the loop. Any exception ends delivery silently, so listeners later in the copy
	 * are not called.
	 */
	public static void notifyInitIntercom(List<SIXmppThreadInfo> infos){
		ArrayList<SIXmppIntercomManageListener> tempIntercomManageListeners = ListenerManager.getInstance().getIntercomManageListeners();
		try {
			if(tempIntercomManageListeners != null){
				ArrayList<SIXmppIntercomManageListener> intercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
				intercomManageListeners.addAll(tempIntercomManageListeners);
				for(SIXmppIntercomManageListener l : intercomManageListeners){
					if(l != null){
						l.initIntercom(infos);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same copy-and-dispatch pattern, passing both the thread info and the message that came with
	 * it.
	 */
	public static void notifyNewIntercom(SIXmppThreadInfo info,SIXmppMessage msg){
		ArrayList<SIXmppIntercomManageListener> tempIntercomManageListeners = ListenerManager.getInstance().getIntercomManageListeners();
		try {
			if(tempIntercomManageListeners != null){
				ArrayList<SIXmppIntercomManageListener> intercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
				intercomManageListeners.addAll(tempIntercomManageListeners);
				for(SIXmppIntercomManageListener l : intercomManageListeners){
					if(l != null){
						l.newIntercom(info,msg);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void notifyDestoryIntercom(SIXmppThreadInfo info){
		ArrayList<SIXmppIntercomManageListener> tempIntercomManageListeners = ListenerManager.getInstance().getIntercomManageListeners();
		try {
			if(tempIntercomManageListeners != null){
				ArrayList<SIXmppIntercomManageListener> intercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
				intercomManageListeners.addAll(tempIntercomManageListeners);
				for(SIXmppIntercomManageListener l : intercomManageListeners){
					if(l != null){
						l.destoryIntercom(info);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void notifyUpdIntercomMems(SIXmppThreadInfo info){
		ArrayList<SIXmppIntercomManageListener> tempIntercomManageListeners = ListenerManager.getInstance().getIntercomManageListeners();
		try {
			if(tempIntercomManageListeners != null){
				ArrayList<SIXmppIntercomManageListener> intercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
				intercomManageListeners.addAll(tempIntercomManageListeners);
				for(SIXmppIntercomManageListener l : intercomManageListeners){
					if(l != null){
						l.updIntercomMems(info);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
