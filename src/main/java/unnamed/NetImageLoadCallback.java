/*
 * Turns an image load outcome into a message for the net image view's handler: what 1 on success
 * and what 2 on failure.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_NetImageView;

/**
 * 网络图片加载
 * 
 */
public final class NetImageLoadCallback implements ImageUploader.ResultCallback {
    private Fc_NetImageView view;

    public NetImageLoadCallback(Fc_NetImageView source) {
        this.view= source;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            Fc_NetImageView.getImageHandler(view).sendEmptyMessage(1);
        } else {
            Fc_NetImageView.getImageHandler(view).sendEmptyMessage(2);
        }
    }
}
