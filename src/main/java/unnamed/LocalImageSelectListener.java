/*
 * Toggles selection of the view's current image in the shared SelectedImages.selectedMap, which is
 * keyed by image path and capped at maxCount. Each change posts what 3 (selected) or 4
 * (deselected) to the view's handler and reports the new map size to the select listener. At the
 * cap, clicking an unselected item instead calls the view's image listener.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

/**
 * 选择图片
 * 
 */
public final class LocalImageSelectListener implements View.OnClickListener {
    private final int maxCount;
    private Fc_LocalImageView view;

    public LocalImageSelectListener(final Fc_LocalImageView source, int maxCount) {
        this.view = source;
        this.maxCount = maxCount;
    }

    @Override
    public void onClick(View v) {
        if (view.currentItem != null) {
            String path = view.currentItem.imagePath;
            // Below the cap, both selecting and deselecting are allowed. For example, with
            // maxCount 9 and 8 entries a ninth can be added; the size is then 9, so later clicks
            // go to the branch below.
            if (SelectedImages.selectedMap.size() < maxCount) {
                view.currentItem.isSelected = !view.currentItem.isSelected;
                if (view.currentItem.isSelected) {
                    Fc_LocalImageView.getHandler(view).obtainMessage(3).sendToTarget();
                    SelectedImages.selectedMap.put(path, view.currentItem);
                } else {
                    if (!view.currentItem.isSelected) {
                        Fc_LocalImageView.getHandler(view).obtainMessage(4).sendToTarget();
                        SelectedImages.selectedMap.remove(path);
                    }
                }
                if (Fc_LocalImageView.getSelectListener(view) != null) {
                    Fc_LocalImageView.getSelectListener(view).onSelectChanged(SelectedImages.selectedMap.size());
                }
            } else if (SelectedImages.selectedMap.size() >= maxCount) {// 已达到可选数量：只能取消已选中的图片
                if (view.currentItem.isSelected) {
                    if (SelectedImages.selectedMap.containsKey(path)) {
                        view.currentItem.isSelected = !view.currentItem.isSelected;
                        Fc_LocalImageView.getHandler(view).obtainMessage(4).sendToTarget();
                        SelectedImages.selectedMap.remove(path);
                    }
                    if (Fc_LocalImageView.getSelectListener(view) != null) {
                        Fc_LocalImageView.getSelectListener(view).onSelectChanged(SelectedImages.selectedMap.size());
                    }
                } else {
                    if (Fc_LocalImageView.getListener(view) != null) {
                        Fc_LocalImageView.getListener(view).onImageLoaded();
                    }
                }
            }
        }
    }
}
