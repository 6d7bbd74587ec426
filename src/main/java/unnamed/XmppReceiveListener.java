/*
 * Receives XMPP messages and posts a toast of each received message's sender and text to the
 * activity's UI thread. viewMessage calls are ignored.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.test.MainActivity;

import java.util.ArrayList;

public final class XmppReceiveListener implements SIXmppReceiveMessageListener {


    MainActivity activity;

    @Override
    public void viewMessage(String account, ArrayList<SIXmppMessage> messages) {
    }

    public XmppReceiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receiveMessage(final String gMessageXml, final SIXmppMessage message) {
        // gMessageXml is not used, and only the parsed message reaches the toast task.
        this.activity.runOnUiThread(new ReceiveMessageToastTask(this, message));
    }

}
