/*
 * Handles the two entries of an options dialog shown over the batch image viewer. Both act on the
 * Fc_NetImageView at the activity's current index. Choice 0 copies the cached file path to the
 * clipboard and opens ContactMsgCenterActivity with launch 20. Choice 1 saves the image, and other
 * choices do nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_NetImageView;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.io.File;

public final class ImageBatchShowOptionsListener implements DialogInterface.OnClickListener {
    private Fc_ImageBatchShowActivity activity;

    public ImageBatchShowOptionsListener(final Fc_ImageBatchShowActivity source) {
        this.activity = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {// 复制缓存地址
            Fc_NetImageView imageView = (Fc_NetImageView) Fc_ImageBatchShowActivity.getImages(activity).get(Fc_ImageBatchShowActivity.getCurrentIndex(activity));
            DomainPhoto photo = imageView.photo;
            // A photo without a url or a thumb produces no action. The thumb is only checked here,
            // never read.
            if (photo == null || photo.getUrl() == null || photo.getThumb() == null)
                return;
            // The cached file is found by appending the photo url to AppConfig.imageRoot. If no
            // file exists there yet, nothing is copied and no screen opens.
            String url = AppConfig.imageRoot + photo.getUrl();
            File file = new File(url);
            if (!file.exists()) {
                return;
            }
            AppUtils.copyToClipboard(activity, url);
            Intent intent = new Intent(activity, ContactMsgCenterActivity.class);
            intent.putExtra("launch", 20);
            activity.startActivity(intent);
        } else if (which == 1) {// 保存图片
            Fc_NetImageView imageView = (Fc_NetImageView) Fc_ImageBatchShowActivity.getImages(activity).get(Fc_ImageBatchShowActivity.getCurrentIndex(activity));
            String headUrl = imageView.imagePath;
            // A null or empty imagePath means nothing is saved.
            if (!TextUtils.isEmpty(headUrl)) {
                DensityUtil.saveImage(activity, headUrl, DensityUtil.SAVE_TYPE);
            }
        }
    }
}
