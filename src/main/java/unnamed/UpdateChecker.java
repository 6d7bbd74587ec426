package unnamed;

import android.content.Context;

/**
 * Held by ContactManager while it checks the terminal customisation (see checkUpdate); the
 * listener names the manager whose handler takes the answers.
 */
public final class UpdateChecker {
    final Context context;
    final UpdateListener listener;

    public UpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static final class UpdateListener {
        final ContactManager manager;

        public UpdateListener(ContactManager manager) {
            this.manager = manager;
        }
    }
}
