/*
 * Dialog button listener for the manager's downloaded-update dialog: on click, it closes the
 * dialog, then passes the stored file to installApk.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class InstallConfirmListener implements
        DialogInterface.OnClickListener {

    private final File file;
    private UpdateManager manager;

    InstallConfirmListener(UpdateManager manager, File file) {

        this.manager = manager;

        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.installApk(file);
    }
}
