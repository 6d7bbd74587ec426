/*
 * Relays download progress from a download thread to the handler of that thread's adapter, putting
 * the ProgressBar to update in each message's obj.
 */
package unnamed;

import android.os.Message;
import android.widget.ProgressBar;

final class ProgressListener implements DownloadProgressListener {

    private AppDownloadThread session;

    private final ProgressBar progressBar;

    ProgressListener(AppDownloadThread session, ProgressBar pb) {
        this.session = session;
        progressBar = pb;
    }

    /**
     * what 7 carries a single progress value in arg1.
     */
    @Override
    public final void onProgress(int progress) {
        Message msg = new Message();
        msg.what = 7;
        msg.arg1 = progress;
        msg.obj = progressBar;
        session.adapter.handler.sendMessage(msg);
    }

    /**
     * what 8 carries progress in arg1 and total in arg2, e.g. progress 40 of total 200 gives arg1
     * 40 and arg2 200.
     */
    @Override
    public final void onProgress(int total, int progress) {
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = progress;
        msg.arg2 = total;
        msg.obj = progressBar;
        session.adapter.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure() {
        // A failure sends an empty what 6 without the bar.
        session.adapter.handler.sendEmptyMessage(6);
    }
}
