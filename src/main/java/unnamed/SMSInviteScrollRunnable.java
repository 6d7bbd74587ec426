/*
 * Sizes the invite scroll view to twice the container's content height; for example, 300 px of
 * content gives a 600 px view. If no height is available yet, it retries once after 200 ms.
 */
package unnamed;

import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralreno.oncon.activity.SMSInviteActivity;

public final class SMSInviteScrollRunnable implements Runnable {
    final SMSInviteActivity activity;
    private final RelativeLayout.LayoutParams params;
    private final ScrollView scrollView;

    public SMSInviteScrollRunnable(SMSInviteActivity activity,
            RelativeLayout.LayoutParams params, ScrollView scrollView) {
        this.activity = activity;
        this.params = params;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        final int contentHeight = SMSInviteActivity.getInviteContainer(activity).getContentHeight();
        if (contentHeight > 0) {
            params.height = contentHeight * 2;
            scrollView.setLayoutParams(params);
        } else {
            // new Handler() binds to the current thread's looper, so this must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new SMSInviteScrollDelayedRunnable(this,
                    params, scrollView), 200);
        }
    }
}
