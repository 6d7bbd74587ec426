/*
 * Passes the row's phone number to ContactOpener.openContact, reading it from the adapter's list
 * at click time.
 */
package unnamed;

import android.view.View;

final class TopHeadClickListener implements View.OnClickListener {

    private TopContactAdapter adapter;
    private final int position;

    TopHeadClickListener(TopContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ContactOpener.openContact(this.adapter.context, adapter.items.get(this.position).phone);
    }
}
