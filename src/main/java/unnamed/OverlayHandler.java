/*
 * Shows and removes the caller ID overlay on the thread whose Looper this handler was created on.
 * Message 1 adds PhoneStateReceiver's view to the window manager, retrying with smaller window
 * type values while addView throws. If no call is then in progress, it starts a DelayedRetryThread
 * that later sends message 2. Message 2 dismisses the view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.receiver.PhoneStateReceiver;

/**
 * 页面悬浮窗显示Handler
 */
public final class OverlayHandler extends Handler {
    PhoneStateReceiver receiver;

    public OverlayHandler(PhoneStateReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // try window types from 2200 down to 2000 until one is accepted
                int layoutParam = 2200;
                // If every value down to 2000 throws, the loop ends and no overlay is shown.
                while (layoutParam >= 2000) {
                    try {
                        PhoneStateReceiver.getLayoutParams().type = layoutParam;
                        PhoneStateReceiver.getWindowManager().addView(PhoneStateReceiver.getCallerIdView(), PhoneStateReceiver.getLayoutParams());
                        System.out.println("OKOKOKOK:" + layoutParam);
                        if (PhoneStateReceiver.isCallInProgress()) {
                            return;
                        }
                        new DelayedRetryThread(this).start();
                        return;
                    } catch (Exception e) {
                        layoutParam--;
                    }
                }
                return;
            case 2:
                PhoneStateReceiver.dismissCallerId(this.receiver);
                return;
            default:
                return;
        }
    }
}
