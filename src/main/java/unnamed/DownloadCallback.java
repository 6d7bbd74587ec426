package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

/**
 * Download of the chat background: once complete its file name becomes "bgFileName"; a failed
 * download leaves no partial file behind.
 */
final class DownloadCallback implements FileDownloader.DownloadListener {
    private final ContactManager manager;
    private final File file;

    DownloadCallback(ContactManager manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    @Override
    public final void onProgress(long total, long downloaded) {
    }

    @Override
    public final void onError() {
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public final void onFinished() {
        MyApplication.getInstance().appController.prefs.edit().putString("bgFileName", file.getName()).commit();
    }
}
