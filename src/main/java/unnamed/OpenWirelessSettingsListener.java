/*
 * Dialog button listener that opens the system wireless settings screen. If no activity handles
 * that action, it falls back to the general settings screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.ModifyNickActivity;

public final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {

    private final ModifyNickActivity activity;

    public OpenWirelessSettingsListener(ModifyNickActivity.NickHandler handler, ModifyNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Fall back to the general settings screen
            intent.setAction("android.settings.SETTINGS");
            // Any failure of the fallback launch is swallowed, so the click then does nothing.
            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
