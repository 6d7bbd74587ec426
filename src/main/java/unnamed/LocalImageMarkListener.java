/*
 * Toggles the original-image flag on the view's current item and reports the change to the view's
 * handler. It sends what 5 when the flag turns on and what 6 when it turns off, each carrying the
 * file size text.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

/**
 * 是否原图
 */
public final class LocalImageMarkListener implements View.OnClickListener {
	private Fc_LocalImageView view;

	public LocalImageMarkListener(Fc_LocalImageView source) {
		this.view = source;
	}
   
    @Override
    public void onClick(View v) {
        if (view.currentItem != null) {
            // The size is formatted before the toggle, so both messages carry the same text.
            // Nothing happens when no item is current.
            String sizeString = FileUtil.formatFileSize(view.currentItem.imagePath);
            view.currentItem.originalSelected = !view.currentItem.originalSelected;
            if (view.currentItem.originalSelected) {
                Fc_LocalImageView.getHandler(view).obtainMessage(5, sizeString).sendToTarget();
            } else {
                Fc_LocalImageView.getHandler(view).obtainMessage(6, sizeString).sendToTarget();
            }
            
        }
    }
}
