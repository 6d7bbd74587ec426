/*
 * Dismisses the owning collection menu popup when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

final class CollectionMenuCancelListener implements View.OnClickListener {

    private CollectionMenuPopup owner;

    CollectionMenuCancelListener(CollectionMenuPopup own) {
        owner = own;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
