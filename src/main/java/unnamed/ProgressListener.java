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

    @Override
    public final void onProgress(int progress) {
        Message localMessage = new Message();
        localMessage.what = 7;
        localMessage.arg1 = progress;
        localMessage.obj = progressBar;
        session.adapter.handler.sendMessage(localMessage);
    }

    @Override
    public final void onProgress(int total, int progress) {
        Message localMessage = new Message();
        localMessage.what = 8;
        localMessage.arg1 = progress;
        localMessage.arg2 = total;
        localMessage.obj = progressBar;
        session.adapter.handler.sendMessage(localMessage);
    }
}
