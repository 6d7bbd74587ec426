package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;

final class ItemCheckListener implements View.OnClickListener
{
    private IndexedContactAdapter adapter;

    ItemCheckListener(IndexedContactAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view)
    {
        IndexedContactAdapter.ViewHolder holder = (IndexedContactAdapter.ViewHolder) view.getTag();
        ContactAlias contact = adapter.contacts.get(holder.position);
        Message msg = Message.obtain();
        // Message 3003 carries the whole contact for adding, and 3004 carries only its id for
        // removal. The icon changes at once, but this listener never writes to PickedContacts
        // itself.
        if ( !PickedContacts.getInstance().containsKey(contact.number) )
        {
            msg.what = 3003;
            holder.chooser.setImageResource(R.drawable.btn_check_on_normal);
            msg.obj = contact;
        } else {
            msg.what = 3004;
            holder.chooser.setImageResource(R.drawable.btn_check_off_normal);
            msg.obj = contact.number;
        }
        adapter.handler.sendMessage(msg);
    }
}
