/*
 * Forwards download progress and failure from the downloader to the detail activity's handler as
 * messages, reaching the activity through the owning download thread's field.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

final class DownloadProgressCallback implements DownloadProgressListener {

    private MoreAppDetailDownloadThread owner;

    DownloadProgressCallback(MoreAppDetailDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        // Progress alone travels as code 10 with the value boxed into obj; the two-argument form
        // below uses code 11 and also puts the total size in arg1, so a handler for code 11 reads
        // both fields.
        Message msg = new Message();
        msg.what = 10;
        msg.obj = progress;
        MoreAppDetailActivity.getHandler(owner.moreAppDetailActivity).sendMessage(msg);
    }

    @Override
    public final void onProgress(int progress, int totalSize) {
        Message msg = new Message();
        msg.what = 11;
        msg.arg1 = totalSize;
        msg.obj = progress;
        MoreAppDetailActivity.getHandler(owner.moreAppDetailActivity).sendMessage(msg);
    }

    @Override
    public final void onFailure() {
        MoreAppDetailActivity.getHandler(owner.moreAppDetailActivity).sendEmptyMessage(MoreAppDetailActivity.MSG_TRANSFER_FAIL);
    }

}
