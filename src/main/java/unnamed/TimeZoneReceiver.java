package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * 时区变化后刷新列表，使消息时间按新时区显示。
 */
public final class TimeZoneReceiver extends BroadcastReceiver {
    private Context owner;

    public TimeZoneReceiver(Context owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner instanceof IMListActivity) {
            IMListActivity.getDataChangedFlag().set(true);
        } else if (owner instanceof IMGroupMessageListActivity) {
            ((IMGroupMessageListActivity) owner).uiHandler
                    .sendEmptyMessage(IMGroupMessageListActivity.MessageHandler.REFRESH_VIEW);
        } else if (owner instanceof IMMessageListActivity) {
            ((IMMessageListActivity) owner).uiHandler.sendEmptyMessage(IMMessageListActivity.REFRESH_VIEW);
        }
    }
}
