package unnamed;

import java.util.ArrayList;

final class SyncResponseCallback implements LoadingDialogTask.DialogResultCallback {
    private AttentionClickListener syncManager;

    private final PublicAccountAdapter.PublicAccViewHolder item;

    private final ArrayList records;

    private final int index;

    SyncResponseCallback(AttentionClickListener syncManager, PublicAccountAdapter.PublicAccViewHolder item, ArrayList records, int index) {
        this.syncManager = syncManager;
        this.item = item;
        this.records = records;
        this.index = index;
    }

    @Override
    public final void onResult(ApiResult result) {
        if ("0".equals(result.code)) {
            syncManager.adapter.updateHandler.obtainMessage(1000, item).sendToTarget();

            ((PublicAccount) records.get(index)).isAttend = "1";
            syncManager.adapter.accountLoader.saveAccount((PublicAccount) records.get(index));
        }
    }
}
