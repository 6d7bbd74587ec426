package unnamed;

/**
 * Sends a text by IM to a contact from screens that have no chat open (a contact's card asking
 * to be called back, for instance).
 */
public final class ChatTextSender {

	private static ChatTextSender instance;

	public static synchronized ChatTextSender getInstance() {
		if (instance == null) {
			instance = new ChatTextSender();
		}
		return instance;
	}

	public void sendTextMessage(String to, String text) {
		XmppSession.getInstance().connection.getChatManager().createChat(to).sendTextMessage(text);
	}
}
