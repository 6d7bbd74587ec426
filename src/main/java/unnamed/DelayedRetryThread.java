/*
 * Sleeps 8000 ms on its own thread, then sends message 2 to the handler held by the
 * OverlayHandler's receiver, ignoring exceptions from either step.
 */
package unnamed;

final class DelayedRetryThread extends Thread {
    private OverlayHandler handler;

    DelayedRetryThread(OverlayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(8000);
        } catch (Exception e) {
        }
        try {
            this.handler.receiver.handler.sendEmptyMessage(2);
        } catch (Exception e) {
        }
    }
}
