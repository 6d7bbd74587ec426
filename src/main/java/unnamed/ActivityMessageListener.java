/*
 * Forwards MessageListLoader callbacks to the list activity's UI handler, so loader results reach
 * the screen as handler messages rather than direct calls.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMListActivity;

import java.util.HashMap;

public final class ActivityMessageListener implements MessageListLoader.MessageCallback {
    private IMListActivity activity;
    
    public ActivityMessageListener(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        IMListActivity.getUiHandler(activity).sendEmptyMessage(3001);
    }
    
    @Override
    public final void onMessages(HashMap<String, SIXmppMessage> msgs) {
        // onStart sends an empty 3001, while this sends 3002 with the loaded map as Message.obj,
        // so the handler gets the map by casting obj.
        Message m = new Message();
        m.what = 3002;
        m.obj = msgs;
        IMListActivity.getUiHandler(activity).sendMessage(m);
    }
}
