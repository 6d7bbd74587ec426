package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linj.album.view.AlbumGridView;
import com.ralreno.cqyd.R;
import com.ralreno.camera.AlbumAty;

/**
 * 相册选择已达上限（消息 0）时提示。
 */
public final class AlbumHandler extends Handler {
    private AlbumAty activity;

    public AlbumHandler(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, activity.getString(R.string.fc_message_limit_num,
                    AlbumGridView.getMaxSelectCount(AlbumAty.getAlbumView(activity))), Toast.LENGTH_SHORT).show();
        }
    }
}
