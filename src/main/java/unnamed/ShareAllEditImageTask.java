/*
 * Runs on the UI thread when the share lookup returned a code other than "0". It puts the default
 * share text in the content view, keeps the bundled advertisement bitmap on the editor, and shows
 * that image in the ad view.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ralreno.oncon.activity.ShareAllEdit;

final class ShareAllEditImageTask implements Runnable {
    private ShareAllEditCallback parent;

    ShareAllEditImageTask(ShareAllEditCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
            ShareAllEdit.getContentView(parent.editor).setText(
                    ShareAllEdit.getShareText(parent.editor));
            // The drawable must be a BitmapDrawable, or this cast fails.
            ShareAllEdit.setAdBitmap(
                    parent.editor,
                    ((BitmapDrawable) this.parent.editor.getResources()
                            .getDrawable(com.ralreno.cqyd.R.drawable.weibo_advertisement)).getBitmap());
            ShareAllEdit.getAdImageView(parent.editor)
                    .setImageResource(com.ralreno.cqyd.R.drawable.weibo_advertisement);
            ShareAllEdit.getAdImageView(parent.editor).setVisibility(View.VISIBLE);
    }
}
