/*
 * Counts down thirty seconds and then, unless cancelled first, declines the pending call update on
 * the owner's activity; ticks do nothing.
 */
package unnamed;

import android.os.CountDownTimer;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

final class CallTimeoutTimer extends CountDownTimer {
    private CallTimerStarter owner;

    // The timeout is fixed; the passed durations are ignored.
    CallTimeoutTimer(CallTimerStarter owner, long millisInFuture, long countDownInterval) {
        super(30000, 1000);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // Passing false here matches the deny button's call in CallUpdateDenyListener.
        VideoCallActivity.acceptCallUpdate(owner.activity, false);
    }
}
