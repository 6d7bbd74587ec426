package unnamed;

import android.content.DialogInterface;

import com.ralreno.camera.AlbumAty;

/**
 * 未选择视频时的提示框“确定”：放弃选择，关闭相册。
 */
public final class AlbumCancelListener implements DialogInterface.OnClickListener {
    private AlbumAty activity;

    public AlbumCancelListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PathSetHolder.paths = null;
        activity.finish();
    }
}
