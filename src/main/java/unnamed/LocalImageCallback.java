/*
 * When a local image view fires onImageLoaded, this posts message 0 to the preview activity's
 * handler. PicPreviewHandler turns that message into the selection-limit toast. The activity is
 * reached through the owning pager adapter.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

/**
 * 通知界面显示数量上限提示
 */
public final class LocalImageCallback implements Fc_LocalImageView.ImageCallback
{
    private Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter owner;

    public LocalImageCallback(Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onImageLoaded() {
        Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter.getActivity(owner).handler.obtainMessage(0).sendToTarget();
    }
}
