package unnamed;

import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

/**
 * Moves friend circle pictures to and from the file server.
 */
public final class ImageUploader {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public interface UploadCallback {
        void onResult(boolean success, String path);
    }

    /**
     * Downloads url into savePath on a new thread and reports there whether the file arrived.
     */
    public final void downloadAsync(final String url, final String savePath, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                boolean success = ImageLoader.download(url, savePath);
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }.start();
    }

    /**
     * Uploads the picture at filePath and waits for the answer, which carries the file id the
     * server stored it under. Unless the original is asked for, a copy scaled down for sending
     * goes instead.
     */
    public final void upload(String filePath, boolean original, UploadCallback callback) {
        String path = filePath;
        if (!original) {
            File dir = new File(AppConfig.tempMediaDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String scaled = AppConfig.tempMediaDir + "upload_" + new File(filePath).getName();
            if (ThumbnailUtils.createImageThumbnail(scaled, filePath, 1, false)) {
                path = scaled;
            }
        }
        String fileId = FastdfsFactory.create(MyApplication.getInstance(), FastdfsFactory.NetworkType.HTTP)
                .uploadFile(path);
        if (callback != null) {
            callback.onResult(fileId != null, fileId);
        }
    }
}
