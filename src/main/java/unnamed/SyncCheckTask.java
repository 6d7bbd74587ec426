/*
 * Under the owner's lock, trims the store when its output is non-null and rebuilds it when
 * needsRebuild asks for it. As a Callable it always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

final class SyncCheckTask implements Callable {
    private CleanableStore owner;

    SyncCheckTask(CleanableStore owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        return this.syncCheck();
    }

    private Void syncCheck() throws Exception {
        // Locking the owner serializes this work with any other code synchronized on the same
        // store.
        synchronized (owner) {
            if (this.owner.output != null) {
                this.owner.trim();
                if (owner.needsRebuild()) {
                    this.owner.rebuild();
                    CleanableStore.access$2500(this.owner, 0);
                }
            }
            return null;
        }
    }
}
