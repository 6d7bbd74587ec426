/*
 * A click listener that dismisses the share panel it was given, whatever view was clicked.
 */
package unnamed;

import android.view.View;

final class SharePopupDismissListener implements View.OnClickListener {

    private SharePanel dialog;

    SharePopupDismissListener(SharePanel dialog){
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
