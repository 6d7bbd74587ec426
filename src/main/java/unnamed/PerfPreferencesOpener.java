/*
 * Opens a private preferences file named after the session user id plus ".perf" and discards the
 * returned object.
 */
package unnamed;

import android.content.Context;

public final class PerfPreferencesOpener {
    public PerfPreferencesOpener(Context context) {
        String userId = UserSession.getInstance().userId;
        context.getSharedPreferences(userId + ".perf",
                Context.MODE_PRIVATE);
    }
}
