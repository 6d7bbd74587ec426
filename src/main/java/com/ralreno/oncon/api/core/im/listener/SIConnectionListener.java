/*
 * Turns Smack connection events into ConnectionManager status values, 0 for connected and 1 for
 * not. A close clears roster presence, and a close on error also records a conflict flag or error
 * code, then wakes the heartbeat thread.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.RosterData;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;

/**
 * 该类是异常中断连接的监听器
 * 
 */
public class SIConnectionListener implements ConnectionListener {

	/**
	 * 中断连接
	 */
	@Override
	public void connectionClosed() {
		RosterData.getInstance().clearAllStatus();
		ConnectionManager.notifyStatusChanged(1);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		RosterData.getInstance().clearAllStatus();
		if (e instanceof XMPPException) {
			// A stream error whose code is conflict sets the persisted conflict flag; the XMPP
			// error code is kept only when there is no stream error.
			if (((XMPPException) e).getStreamError() != null) {
				if ("conflict".equalsIgnoreCase(((XMPPException) e)
						.getStreamError().getCode())) {
					ConnectionManager.getInstance().setConflict(true);
				}
			} else {
				if (((XMPPException) e).getXMPPError() != null)
					ConnectionManager
							.getInstance()
							.setConnectionErrorCode(
									((XMPPException) e).getXMPPError()
											.getCode());
			}
		}

		ConnectionManager.notifyStatusChanged(1);
		ConnectionManager.getInstance().wakeupHeartBeat();
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
		ConnectionManager.notifyStatusChanged(1);
	}

	@Override
	public void reconnectionSuccessful() {

		ConnectionManager.notifyStatusChanged(0);
	}

}
