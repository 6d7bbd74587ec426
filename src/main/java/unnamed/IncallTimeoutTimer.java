/*
 * Outgoing-call timeout timer bound to one IncallActivity. It counts down 30 000 ms in 1 000 ms
 * steps, ignores each tick, and only acts when the countdown finishes.
 */
package unnamed;

import android.os.CountDownTimer;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 呼出超时定时器（30s， 1s）
 * 
 */
public final class IncallTimeoutTimer extends CountDownTimer {
    private IncallActivity activity;
    
    public IncallTimeoutTimer(IncallActivity activity, long ms,
            long countDownInterval) {
        super(30 * 1000, 1000);
        this.activity =activity;
    }
    
    /**
     * 计数
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
    
    /**
     * 完成
     */
    @Override
    public void onFinish() {
        // Passes false for the stored activity; IncallUpdateAcceptListener passes true to the same
        // method.
        IncallActivity.setCallTimedOut(activity, false);
    }
};
