/*
 * Click handler for a public account row's button: it checks connectivity, then sends a subscribe
 * request through a NetworkDialogTask whose callback depends on the account's current isAttend
 * flag.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

final class AttentionClickListener implements View.OnClickListener {

    /**
     * Package-visible so AttentionCallback can reach the adapter's handler and accountLoader.
     */
    PublicAccountAdapter adapter;
    private final ArrayList items;
    private final int position;
    private final PublicAccountAdapter.PublicAccViewHolder holder;

    AttentionClickListener(PublicAccountAdapter adapter, ArrayList items, int position, PublicAccountAdapter.PublicAccViewHolder holder) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Without a connection it only shows a toast and sends nothing.
        if (!NetworkChecker.isConnected(this.adapter.context)) {
            Toast.makeText(this.adapter.context, R.string.networktimeout, Toast.LENGTH_SHORT).show();
            return;
        }
        // A flag of "1" sends "0" with an AttentionCallback; any other value, null included, sends
        // "1" with a SyncResponseCallback.
        if ("1".equals(((PublicAccount) this.items.get(position)).isAttend)) {
            // 已经关注公众号
            new NetworkDialogTask(this.adapter.context, new AttentionCallback(this, holder, items, position))
                    .subscribe("0", ((PublicAccount) this.items.get(position)).id);
        } else {
            // 未关注
            new NetworkDialogTask(this.adapter.context, new SyncResponseCallback(this, holder, items, position))
                    .subscribe("1", ((PublicAccount) this.items.get(position)).id);
        }
    }
}
