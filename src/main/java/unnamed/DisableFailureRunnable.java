/*
 * Posted when the disable request fails; sends empty message 4 through a new manager
 * MessageHandler.
 */
package unnamed;

final class DisableFailureRunnable implements Runnable {

  private DisableResponseCallback outer;

  DisableFailureRunnable(DisableResponseCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    outer.outer.handler.owner.new MessageHandler().sendEmptyMessage(
        4);
  }

}
