/*
 * Toggles a HandshakeAdapter row when it is tapped. It finds the row's item through the ViewHolder
 * position, derives the same key as getView and flips the check icon at once. It then reports the
 * change to the adapter's handler instead of editing selectedMap itself.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;

final class HandshakeClickListener implements View.OnClickListener {
    private HandshakeAdapter adapter;

    HandshakeClickListener(HandshakeAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        HandshakeAdapter.ViewHolder holder = (HandshakeAdapter.ViewHolder) view.getTag();
        Message msg = Message.obtain();
        String id = "";
        if (adapter.items.get(holder.position) instanceof AppCacheEntry) {
            AppCacheEntry entry = (AppCacheEntry) adapter.items.get(holder.position);
            id = entry.mobile;
        } else if (adapter.items.get(holder.position) instanceof ContactAlias) {
            ContactAlias entry = (ContactAlias) adapter.items.get(holder.position);
            id = entry.number;
        } else if (adapter.items.get(holder.position) instanceof PublicAccount) {
        	PublicAccount entry = (PublicAccount) adapter.items.get(holder.position);
            id = entry.id;
        }
        // An id absent from selectedMap produces message 3009 carrying the whole item object. An
        // id already present produces 3010 carrying only the id string, so the receiver has to
        // handle both payload types.
        if (!adapter.selectedMap.containsKey(id)) {
            msg.what = 3009;
            holder.checkView.setImageResource(R.drawable.btn_check_on_normal);
            msg.obj = adapter.items.get(holder.position);
        } else {
            msg.what = 3010;
            holder.checkView.setImageResource(R.drawable.btn_check_off_normal);
            msg.obj = id;
        }
        adapter.handler.sendMessage(msg);
    }
}
