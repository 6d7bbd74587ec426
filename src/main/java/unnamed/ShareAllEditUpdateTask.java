/*
 * Runs on the UI thread after a successful share lookup. It shows the combined text and, when the
 * ShareInfo carries an image, loads that image into the ad view. It then saves the text, the image
 * and the current time through the app controller.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.activity.ShareAllEdit;
import com.ralreno.oncon.application.MyApplication;

final class ShareAllEditUpdateTask implements Runnable {
    private ShareAllEditCallback parent;

    ShareAllEditUpdateTask(ShareAllEditCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
            ShareAllEdit.getContentView(this.parent.editor).setText(
                    ShareAllEdit.getShareText(this.parent.editor));
            if (!TextUtils
                    .isEmpty(ShareAllEdit.getShareInfo(parent.editor).image)) {
                // The image view is shown only when imageUrl is non-empty.
                ShareAllEdit.getAdImageView(this.parent.editor)
                        .setVisibility(View.VISIBLE);
                GlideImageLoader.display(MyApplication
                        .getInstance(), ShareAllEdit
                        .getShareInfo(this.parent.editor).image, "",
                        com.ralreno.cqyd.R.drawable.weibo_advertisement, ShareAllEdit
                                .getAdImageView(this.parent.editor));
            }
            // Text and image are joined by "|||". With the text "Hi x" and an empty image the
            // stored value is "Hi x|||", and a null image is written as "null".
            MyApplication.getInstance().appController
                    .saveShareAdContent(ShareAllEdit.getShareText(this.parent.editor)
                            + "|||"
                            + ShareAllEdit
                                    .getShareInfo(this.parent.editor).image);
            MyApplication.getInstance().appController
                    .saveShareAdTime(Long.valueOf(System.currentTimeMillis()));
    }
}
