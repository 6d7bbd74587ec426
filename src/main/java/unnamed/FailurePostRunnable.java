/*
 * Posted when the account check fails; sends empty message 7 through a new manager MessageHandler.
 */
package unnamed;

final class FailurePostRunnable implements Runnable {

  private CheckResultCallback outer;

  FailurePostRunnable(CheckResultCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    outer.owner.new MessageHandler().sendEmptyMessage(7);
  }

}
