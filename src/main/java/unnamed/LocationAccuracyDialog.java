/*
 * Dialog builder that warns about location accuracy, with a cancel button and a settings button;
 * it keeps its context so OpenSettingsClickListener can start the settings screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.ralreno.cqyd.R;

// 定位精确度提示对话框
public final class LocationAccuracyDialog extends AlertDialog.Builder {

    Context context;

    public LocationAccuracyDialog(Context context) {
        super(context);
        this.context = context;

        this.setTitle(R.string.position_accuracy);
        this.setMessage(R.string.position_accuracy_memo);

        this.setNegativeButton(R.string.cancel, new AccuracyDialogDismissListener(this));
        this.setPositiveButton(R.string.setting, new OpenSettingsClickListener(this));
    }
}
