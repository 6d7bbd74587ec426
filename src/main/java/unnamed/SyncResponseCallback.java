/*
 * Handles the server reply for one public account row. On code "0" it posts what 1000 with the
 * row's view holder to the adapter's updateHandler, sets isAttend to "1" on the record at index,
 * and saves that record through accountLoader.
 */
package unnamed;

import java.util.ArrayList;

final class SyncResponseCallback implements LoadingDialogTask.DialogResultCallback {
    private AttentionClickListener listener;

    private final PublicAccountAdapter.PublicAccViewHolder item;

    /**
     * Raw list of PublicAccount records; index selects the record this reply belongs to.
     */
    private final ArrayList records;

    private final int index;

    SyncResponseCallback(AttentionClickListener listener, PublicAccountAdapter.PublicAccViewHolder item, ArrayList records, int index) {
        this.listener = listener;
        this.item = item;
        this.records = records;
        this.index = index;
    }

    @Override
    public final void onResult(ApiResult result) {
        // Any code other than "0" changes nothing.
        if ("0".equals(result.code)) {
            listener.adapter.updateHandler.obtainMessage(1000, item).sendToTarget();

            ((PublicAccount) records.get(index)).isAttend = "1";
            listener.adapter.accountLoader.saveAccount((PublicAccount) records.get(index));
        }
    }
}
