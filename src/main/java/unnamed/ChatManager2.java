package unnamed;

/**
 * Sends a text by IM to a contact from screens that have no chat open (a contact's card asking
 * to be called back, for instance).
 */
public final class ChatManager2 {

	private static ChatManager2 instance;

	public static synchronized ChatManager2 getInstance() {
		if (instance == null) {
			instance = new ChatManager2();
		}
		return instance;
	}

	public void sendTextMessage(String to, String text) {
		XmppSession.getInstance().connection.getChatManager().createChat(to).sendTextMessage(text);
	}
}
