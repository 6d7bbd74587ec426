package unnamed;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.application.MyApplication;

import java.util.UUID;

/**
 * The app's IM session: the IM connection (SIXmppConnection, which sets up the IM core on first
 * use) and the IM account of the logged-in user. The screens start the login through
 * connection.wakeupHeartBeat(account); releaseInstance() logs out and drops the session.
 */
public final class XmppSession {

	private static XmppSession instance;

	public final SIXmppConnection connection;
	public final SIXmppAccout account = new SIXmppAccout();

	private XmppSession() {
		connection = new SIXmppConnection(MyApplication.getInstance());
		updateAccountInfo();
	}

	public static synchronized XmppSession getInstance() {
		if (instance == null) {
			instance = new XmppSession();
		}
		return instance;
	}

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	/** Logs out of IM and forgets the session; the next getInstance() builds a new one. */
	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.connection.logout();
			instance = null;
		}
	}

	/** Takes the IM user name and password that the login stored in UserSession. */
	public void updateAccountInfo() {
		account.setAccoutInfo(UserSession.getInstance().imUsername, UserSession.getInstance().imPassword);
	}

	/**
	 * Stores a message that did not come through the IM server (a missed call, say) in the
	 * one-to-one thread with peer, and tells the receive listeners of it.
	 */
	public static void deliverMessage(String peer, String text, SIXmppMessage.SourceType sourceType, long time,
			SIXmppMessage.ContentType contentType) {
		String self = ConnectionManager.getInstance().getUsername();
		SIXmppMessage message = new SIXmppMessage();
		message.id = UUID.randomUUID().toString();
		message.from = sourceType == SIXmppMessage.SourceType.SEND_MESSAGE ? self : peer;
		message.to = sourceType == SIXmppMessage.SourceType.SEND_MESSAGE ? peer : self;
		message.textContent = text;
		message.time = time;
		message.sourceType = sourceType;
		message.contentType = contentType;
		message.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;
		// a received note counts as unread, as a received chat message does
		message.newMsgFlag = sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE ? "1" : "0";
		OnconIMCore.getInstance().syncMsg(message, SIXmppThreadInfo.Type.P2P, false);
		MsgManager.notifyReceiveMessage(peer, message);
	}
}
