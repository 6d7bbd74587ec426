/*
 * Forwards roster avatar updates, by username and rtxid, to every non-null head-update listener in
 * ListenerManager.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;

import java.util.ArrayList;

/**
 * 
 * RosterManager 花名册管理
 */
public class RosterManager {
	/**
	 * 通知头像更新
	 */
	public static void notifyRosterHeadUpdate(String username,String rtxid) {
		ArrayList<SIXmppRosterHeadUpdateListener> temp = ListenerManager.getInstance().getRosterHeadUpdateListeners();
		try {
	        if(temp != null) {
	            // Dispatches over a copy, so listeners may unregister during callbacks. A thrown
	            // exception ends delivery silently.
	            ArrayList<SIXmppRosterHeadUpdateListener> mlistners = new ArrayList<SIXmppRosterHeadUpdateListener>();
	            mlistners.addAll(temp);
	            for(SIXmppRosterHeadUpdateListener l : mlistners) {
	            	if(l != null) {
		                l.rosterHeadUpdate(username,rtxid);
	            	}
	            }
	        }
        } catch (Exception e) {
        }
	}
}
