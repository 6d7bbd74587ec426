/*
 * UI-thread task that shows a short toast of "receiveMessage:" followed by the message's sender
 * and text, joined by colons.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.api.SIXmppMessage;

final class ReceiveMessageToastTask implements Runnable {
    private final SIXmppMessage message;
    private XmppReceiveListener listener;

    ReceiveMessageToastTask(XmppReceiveListener listener, SIXmppMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // Exceptions, including one from a null message, are printed and swallowed.
        try {
            Toast.makeText(listener.activity, "receiveMessage:" + message.from + ":" + message.textContent, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
