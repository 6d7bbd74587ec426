/*
 * Turns a finished file download into a message for the image view's load handler: what 1 on
 * success, what 2 on failure, so the result is handled on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.widget.NetImageView;

public final class NetImageLoadListener implements Fastdfs.OnDownloadFinishLisener {

    private NetImageView imageView;

    public NetImageLoadListener(NetImageView imageView) {

        this.imageView = imageView;
    }

    @Override
    public final void onDownloadFinish(boolean ret) {
        if (ret) {
            NetImageView.getLoadHandler(imageView).sendEmptyMessage(1);
        } else {
            NetImageView.getLoadHandler(imageView).sendEmptyMessage(2);
        }

    }

}
