/*
 * On click, logs a share event, opens ShareAllEdit with MESSAGE_TYPE 1005 in the extras, then
 * dismisses the activity's share dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.activity.ShareAllEdit;

/**
 * 分享事件监听器
 */
public final class ShareButtonListener implements View.OnClickListener {

    private MoreActivity moreActivity;

    public ShareButtonListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }

    @Override
    public final void onClick(View v) {
        StatsReporter.logEvent(moreActivity.getApplicationContext(), EventIds.SHARE_BUTTON_CLICK, null, null);

        Intent intent = new Intent(moreActivity, ShareAllEdit.class);

        Bundle extras = new Bundle();
        extras.putInt("MESSAGE_TYPE", 1005);

        intent.putExtras(extras);
        moreActivity.startActivity(intent);

        // The dialog is dismissed only after startActivity returns, so if starting the share
        // screen throws, the dialog stays open.
        MoreActivity.getShareDialog(moreActivity).dismiss();
    }
}
