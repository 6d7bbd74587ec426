/*
 * Acts on a two-item photo dialog: item 0 starts the camera with request code 1, and item 1 starts
 * a gallery pick from external images with request code 2. Any other index does nothing. The two
 * codes tell the results apart in the activity's onActivityResult.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidatePhotoChooserListener implements DialogInterface.OnClickListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidatePhotoChooserListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                //调用系统的拍照功能
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                activity.startActivityForResult(openCameraIntent, 1);
            } catch (Exception ex) {
                // A failure to start, such as no app handling the intent, is shown as a toast
                // joined from two strings.
                activity.showToast(activity.getString(R.string.camera) + activity.getString(R.string.fail));
            }
        } else if (which == 1) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, 2);
            } catch (Exception ex) {
                activity.showToast(activity.getString(R.string.enterprise_validate_choosePic)
                        + activity.getString(R.string.fail));
            }

        }
    }
}
