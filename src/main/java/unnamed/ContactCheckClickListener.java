/*
 * Toggles a contact's selection when its list row is clicked. The icon changes at once, and a
 * message goes to the adapter's handler, which updates the shared selection.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;

final class ContactCheckClickListener implements android.view.View.OnClickListener {
    private ContactListAdapter adapter;


    ContactCheckClickListener(ContactListAdapter adapter) {
        super();

        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The row's tag is the ItemViewHolder set in ContactListAdapter.getView, and its position
        // field gives the contact that was clicked.
        ContactListAdapter.ItemViewHolder itemViewHolder = (ContactListAdapter.ItemViewHolder) v.getTag();
        ContactAlias contactAlias = this.adapter.items.get(itemViewHolder.position);
        Message msg = Message.obtain();
        // Membership in the shared selectedMap decides the direction. Message 3003 carries the
        // whole ContactAlias for adding, and 3004 carries only its number for removal.
        if (!this.adapter.selectedMap.containsKey(contactAlias.number)) {
            msg.what = 3003;
            itemViewHolder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
            msg.obj = contactAlias;
        } else {
            msg.what = 3004;
            itemViewHolder.checkIcon.setImageResource(R.drawable.btn_check_off_normal);
            msg.obj = contactAlias.number;
        }
        this.adapter.handler.sendMessage(msg);
    }

}
