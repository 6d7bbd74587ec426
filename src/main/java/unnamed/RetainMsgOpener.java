/*
 * Dialog button listener that starts RetainMsgActivity from the stored list activity with an
 * explicit intent and no extras. The clicked button and the dialog are not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 点击后打开保留消息界面
 * 
 */
public final class RetainMsgOpener implements DialogInterface.OnClickListener {
    private IMListActivity activity;
    
    public RetainMsgOpener(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, RetainMsgActivity.class);
        activity.startActivity(intent);
    }
}
