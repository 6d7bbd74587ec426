/*
 * Posted when the enable request fails; sends empty message 2 through a new manager
 * MessageHandler.
 */
package unnamed;

final class EnableFailureRunnable implements Runnable {

  private EnableResponseCallback outer;

  EnableFailureRunnable(EnableResponseCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    outer.outer.handler.owner.new MessageHandler().sendEmptyMessage(
        2);
  }

}
