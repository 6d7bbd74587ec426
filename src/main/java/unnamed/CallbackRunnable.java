/*
 * Wraps a callback and a target so that running it later calls attach on that callback with that
 * target.
 */
package unnamed;

final class CallbackRunnable implements Runnable {
    private AttachTarget target;
    private AttachCallback callback;

    CallbackRunnable(AttachTarget target, AttachCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.attach(target);
    }
}
