/*
 * Handles a tap on one check list row, keeping the adapter, the row position and the item shown
 * there.
 */
package unnamed;

import android.view.View;

final class CheckListItemClickListener implements View.OnClickListener {

    private CheckListAdapter adapter;
    private final CheckListItem item;
    private final int position;

    CheckListItemClickListener(CheckListAdapter adapter,
            int position, CheckListItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
 
    @Override
    public final void onClick(View view) {
        // Nothing happens unless the adapter is in mode 1. With a listener set, the tap is only
        // reported as onItemSelected with null views, the row position and id 0, and the item
        // flags are left unchanged.
        if (adapter.mode == 1) {
            if (adapter.listener != null) {
                adapter.listener.onItemSelected(null, null, this.position, 0L);
            } else if (!this.item.selected) {
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(null, null, this.position,
                            0L);
                }
                // Makes this item the single selection: every other item, compared by identity, is
                // cleared before the list is redrawn.
                this.item.selected = true;
                for (int i = 0; i < adapter.getCount(); i++) {
                    CheckListItem other = adapter.getItem(i);
                    if (other != this.item) {
                        other.selected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
