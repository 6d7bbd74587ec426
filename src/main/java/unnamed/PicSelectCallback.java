/*
 * Bridges the pager adapter's selection events to the activity's handler. A changed count is sent
 * as message 1 with the count as a decimal string, which PicPreviewHandler parses back for the
 * label. Reaching the limit sends message 0, which shows the limit toast.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

/**
 * 确定图片选择
 */
public final class PicSelectCallback implements Fc_PicPreviewOrSelectActivity.SelectListener {
    private Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter owner;

    public PicSelectCallback(Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelectChanged(int count) {
        Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter.getActivity(owner).handler.obtainMessage(1, String
                .valueOf(count)).sendToTarget();
    }

    @Override
    public final void onLimitReached() {
        Fc_PicPreviewOrSelectActivity.PreviewPagerAdapter.getActivity(owner).handler.obtainMessage(0).sendToTarget();
    }
}
