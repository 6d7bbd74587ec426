/*
 * Posted after a successful enable; sends message 1 with the account as its obj to a new manager
 * MessageHandler, so the handler learns which account changed.
 */
package unnamed;

final class EnableSuccessRunnable implements Runnable {

  private EnableResponseCallback outer;
  private final PublicAccount account;

  EnableSuccessRunnable(EnableResponseCallback outer, PublicAccount account) {
    this.outer = outer;
    this.account = account;
  }

  @Override
  public final void run() {
    outer.outer.handler.owner.new MessageHandler().obtainMessage(
        1, account).sendToTarget();
  }

}
