/*
 * Sets a message's status to STATUS_SENT before passing it to the manager's onMessageSent, so the
 * callback sees the final status.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

final class SentStatusRunnable implements Runnable {

  private PublicAccountManager owner;
  private final SIXmppMessage message;

  SentStatusRunnable(PublicAccountManager owner, SIXmppMessage message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void run() {
    message.status = SIXmppMessage.SendStatus.STATUS_SENT;
    owner.onMessageSent(message);
  }

}
