/*
 * Listener for the animation that shows the in-call controls. When the animation starts, it shows
 * the controls view and shows the bottom bar only while the current call is still outgoing. It
 * then asks IncallActivity to update the call state. When the animation ends, the listener
 * detaches itself.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

import org.linphone.core.LinphoneCall;

/**
 * 呼叫操控动画监听器
 */
public final class CallControlsAnimationListener implements Animation.AnimationListener {
    private IncallActivity activity;
    
    public CallControlsAnimationListener(IncallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // After detaching, later runs of the same Animation object no longer call back into this
        // listener.
        animation.setAnimationListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        IncallActivity.getControlsView(activity).setVisibility(View.VISIBLE);
        
        // getCurrentCall() is fetched again for each comparison. The bottom bar is VISIBLE for
        // OutgoingEarlyMedia, OutgoingInit, OutgoingProgress and OutgoingRinging, and GONE for any
        // other call state.
        if ((CallManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingEarlyMedia)
                || CallManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingInit
                || CallManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingProgress
                || CallManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingRinging) {
            IncallActivity.getBottomBar(activity).setVisibility(View.VISIBLE);
        } else {
            IncallActivity.getBottomBar(activity).setVisibility(View.GONE);
        }
        
        IncallActivity.updateCallState(activity);
    }
}
