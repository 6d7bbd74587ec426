/*
 * Posted after a successful disable; sends empty message 3 through a new manager MessageHandler.
 */
package unnamed;

final class DisableSuccessRunnable implements Runnable {

  private DisableResponseCallback outer;

  DisableSuccessRunnable(DisableResponseCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    outer.outer.handler.owner.new MessageHandler()
        .sendEmptyMessage(3);
  }

}
