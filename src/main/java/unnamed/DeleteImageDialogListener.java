/*
 * Confirm handler that deletes the picture currently shown in the preview. It removes that picture
 * from both the shared SelectedImages list and the activity's image list, then clamps the current
 * index to the shorter list. Finally it either closes the activity when no pictures remain or
 * posts refreshTask to rebuild the pager.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

/**
 * 删除图片
 */
public final class DeleteImageDialogListener implements DialogInterface.OnClickListener {
    private Fc_PicPreviewOrSelectActivity activity;

    public DeleteImageDialogListener(Fc_PicPreviewOrSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageItem removeItem = null;
        dialog.dismiss();
        if (Fc_PicPreviewOrSelectActivity.getImages(this.activity).size() == 0) {
            // 已经为空则直接返回
            this.activity.finish();
            return;
        } else {
            removeItem = (ImageItem) Fc_PicPreviewOrSelectActivity.getImages(this.activity)
                    .get(Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity));
            if (removeItem != null) {
                // 从已选列表中删除
                for (int i = 0; i < SelectedImages.selectedList.size(); i++) {
                    if (SelectedImages.selectedList.get(i) != null
                            && SelectedImages.selectedList.get(i).imagePath
                                    .equals(removeItem.imagePath)) {
                        SelectedImages.selectedList.remove(i);
                        break;
                    }
                }
                // removeAllViews clears the pager's pages so that the posted refresh can rebuild
                // them from the shortened list.
                Fc_PicPreviewOrSelectActivity.getImages(this.activity).remove(removeItem);
                // 同时从预览列表中删除，并清空所有View
                Fc_PicPreviewOrSelectActivity.getViewPager(this.activity).removeAllViews();
            }
            // If the removed picture was the last one, the index now equals the new size and steps
            // back by one. Example: with three pictures at index 2, the size drops to 2 and the
            // index becomes 1.
            Fc_PicPreviewOrSelectActivity.setCurrentIndex(this.activity,
                    Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity) == Fc_PicPreviewOrSelectActivity.getImages(this.activity).size()
                            ? Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity) - 1
                            : Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity));
            if (Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity) == Fc_PicPreviewOrSelectActivity.getImages(this.activity).size()) {
                Fc_PicPreviewOrSelectActivity.setCurrentIndex(this.activity,
                        Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity) - 1);
            }
            if (Fc_PicPreviewOrSelectActivity.getImages(this.activity) != null
                    && Fc_PicPreviewOrSelectActivity.getImages(this.activity).size() <= 0) {
                this.activity.finish();
            } else {
                this.activity.handler.post(this.activity.refreshTask);
            }
        }
    }
}
