/*
 * Settings button of LocationAccuracyDialog: opens the general settings screen on releases newer
 * than GINGERBREAD_MR1 and the wireless settings screen on older ones, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * The builder, kept for its context; onClick's parameter of the same name shadows it, hence
     * this.dialog.
     */
    private LocationAccuracyDialog dialog;

    OpenSettingsClickListener(LocationAccuracyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.dialog.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            this.dialog.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        dialog.dismiss();
    }

}
