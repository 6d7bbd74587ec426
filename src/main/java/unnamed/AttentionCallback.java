/*
 * Receives the result of the request sent when a followed public account's button is clicked, and
 * on success updates both the row and the stored account.
 */
package unnamed;

import java.util.ArrayList;

final class AttentionCallback implements LoadingDialogTask.DialogResultCallback {

    private AttentionClickListener listener;
    private final PublicAccountAdapter.PublicAccViewHolder holder;
    private final ArrayList items;
    private final int position;

    AttentionCallback(AttentionClickListener listener, PublicAccountAdapter.PublicAccViewHolder holder, ArrayList items, int position) {
        this.listener = listener;
        this.holder = holder;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onResult(ApiResult result) {
        if ("0".equals(result.code)) {
            // Message 1001 makes the adapter's UpdateHandler set the button background to
            // btn_im_more_small_n; the holder travels as the message object.
            this.listener.adapter.updateHandler.obtainMessage(1001, this.holder).sendToTarget();
            ((PublicAccount) this.items.get(position)).isAttend = "0";
            this.listener.adapter.accountLoader.saveAccount((PublicAccount) this.items.get(position));
        }
    }
}
