/*
 * Resends one message over the shared XMPP session, choosing the route from the owning menu
 * listener's thread type.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;

final class ResendMessageTask implements Runnable {
	private ResendConfirmListener parent;
	private final SIXmppMessage message;

	ResendMessageTask(ResendConfirmListener listener, final SIXmppMessage message) {
		this.parent = listener;
		this.message = message;
	}

	@Override
	public final void run() {
		// Group threads go through a group chat created for chatId with the extra true flag, and
		// batch threads go through sendBatchMsg without a chat id. Every other type goes through a
		// one-to-one chat for chatId.
		if(SIXmppThreadInfo.Type.GROUP == parent.owner.threadType){
			XmppSession.getInstance()
			.connection
			.getGroupChatManager()
			.createChat(parent.owner.chatId)
			.sendMessage(this.message, true);
		}else if(SIXmppThreadInfo.Type.BATCH == parent.owner.threadType){
			XmppSession.getInstance()
			.connection.sendBatchMsg(this.message);
		}else{
			XmppSession.getInstance()
			.connection.getChatManager()
			.createChat(parent.owner.chatId)
			.sendMessage(this.message);
		}

	}
}
