/*
 * Retry step for sizing the invite scroll view. It reads the container's content height again and,
 * if it is now positive, sets the scroll view height to twice that.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralreno.oncon.activity.SMSInviteActivity;

final class SMSInviteScrollDelayedRunnable implements Runnable {
    private SMSInviteScrollRunnable parent;
    private final RelativeLayout.LayoutParams params;
    private final ScrollView scrollView;

    SMSInviteScrollDelayedRunnable(SMSInviteScrollRunnable parent, RelativeLayout.LayoutParams params,
            ScrollView scrollView) {
        this.parent = parent;
        this.params = params;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        final int height = SMSInviteActivity.getInviteContainer(parent.activity).getContentHeight();
        // If the height is still 0, nothing changes and no further retry is scheduled.
        if (height > 0) {
            params.height = height * 2;
            scrollView.setLayoutParams(params);
        }
    }
}
