/*
 * Dialog button listener used by the update handler: on click, it closes the dialog, then asks the
 * handler's manager to install the stored file.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class InstallClickListener implements
        DialogInterface.OnClickListener {

    private final File file;
    private UpdateHandler handler;

    InstallClickListener(UpdateHandler handler, File file) {

        this.handler = handler;

        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.manager.installApk(file);
    }
}
