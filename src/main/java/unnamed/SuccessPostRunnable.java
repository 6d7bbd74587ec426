/*
 * Posted when the account check succeeds; sends empty message 6 through a new manager
 * MessageHandler.
 */
package unnamed;

final class SuccessPostRunnable implements Runnable {

  private CheckResultCallback outer;

  SuccessPostRunnable(CheckResultCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    outer.owner.new MessageHandler().sendEmptyMessage(6);
  }

}
