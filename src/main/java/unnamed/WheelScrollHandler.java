/*
 * Drives a WheelView's scroller one step per message. Each step advances the scroller, scrolls the
 * wheel by the change since the last position, and reposts a message with the same what until the
 * scroller finishes. On finishing, what 0 triggers notifyScrollIdle and any other value triggers
 * notifyScrollFinished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.widget.WheelView;

public final class WheelScrollHandler extends Handler {
    private WheelView wheelView;

    public WheelScrollHandler(WheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        WheelView.getScroller(wheelView).computeScrollOffset();
        int currY = WheelView.getScroller(wheelView).getCurrY();
        // Last minus current: last 130 and current 100 give a delta of 30.
        int delta = WheelView.getLastScrollY(wheelView) - currY;
        WheelView.setLastScrollY(wheelView, currY);
        if (delta != 0) {
            WheelView.scrollBy(wheelView, delta);
        }
        // The scroller is forced to finish once the current position equals the final one.
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) <= 0) {
            WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        if (!WheelView.getScroller(wheelView).isFinished()) {
            WheelView.getScrollHandler(wheelView).sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            WheelView.notifyScrollIdle(wheelView);
        } else {
            wheelView.notifyScrollFinished();
        }
    }
}
