package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SnapPicImageActivity;

/**
 * 阅后即焚时间选择框的“取消”：关闭对话框，时间不变。
 */
public final class SnapPicCancelListener implements DialogInterface.OnClickListener {

    public SnapPicCancelListener(SnapPicImageActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
