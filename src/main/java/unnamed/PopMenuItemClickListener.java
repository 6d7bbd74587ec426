/*
 * Closes the popup first, then passes the same view to the entry's listener. A null popup, null
 * entry or null listener is skipped, so a tap may only dismiss the menu.
 */
package unnamed;

import android.view.View;

final class PopMenuItemClickListener implements View.OnClickListener {

    private PopMenuAdapter adapter;
    private final PopMenuItem2 item;

    PopMenuItemClickListener(PopMenuAdapter adapter,
            PopMenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
        if ((this.item != null) && (this.item.listener != null)) {
            this.item.listener.onClick(view);
        }
    }

}
