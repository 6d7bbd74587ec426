/*
 * Toggles a top contact's description between two lines and unlimited lines on each click, keeping
 * the state in the contact's expanded flag.
 */
package unnamed;

import android.view.View;

final class TopDescClickListener implements View.OnClickListener {

    private TopContactAdapter adapter;
    private final int position;
    private final TopContactAdapter.TopContactViewHolder holder;

    TopDescClickListener(TopContactAdapter adapter, int position, TopContactAdapter.TopContactViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The contact is looked up by position in the adapter's current list, while the holder is
        // the one captured when the row was bound.
        TopContact contact = this.adapter.items.get(this.position);
        if (contact.expanded) {
            // 收起
            this.holder.descView.setMaxLines(2);
            this.holder.descView.requestLayout();
            contact.expanded = false;
        } else {
            // 展开
            this.holder.descView.setMaxLines(Integer.MAX_VALUE);
            this.holder.descView.requestLayout();
            contact.expanded = true;
        }
    }
}
