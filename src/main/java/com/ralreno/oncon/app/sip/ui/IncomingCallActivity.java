/*
 * Shows a ringing SIP call over the lock screen and lets the user accept it, reject it, or switch
 * it to voice or a regular phone call. onCreate builds the views and picks the video or voice
 * labels. onResume registers this screen as a call-state listener and finds the ringing call, and
 * onPause unregisters it. Button clicks go through onClick to acceptCall, which opens
 * IncallActivity, to terminateCall, or to the switch logic. A static instance, set in onCreate and
 * onResume and cleared in onDestroy, lets other code reach the live screen.
 */
package com.ralreno.oncon.app.sip.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.app.sip.util.RhtxService;

import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.IncomingCallConfirmListener;
import unnamed.IncomingCallCancelListener;
import unnamed.ShowCallDialogTask;
import unnamed.ShowToastTask;
import unnamed.CallManager;
import unnamed.ContactResolver;
import unnamed.BitmapCache;
import unnamed.AppUtils;
import unnamed.AppUtils2;

/**
 * @desc 被叫动作Activity
 */
public class IncomingCallActivity extends BaseActivity implements LinphoneCoreListener.LinphoneCallStateListener {
    /**
     * The switch button. Its icon and label below change between the "change to voice" and "change
     * to GSM" variants.
     */
    private LinearLayout phoneLayout;
    private ImageView phoneIcon;
    private TextView phoneLabel;
    /**
     * The call this screen acts on. It is assigned in onResume and stays null if no ringing call
     * was found, in which case the screen finishes.
     */
    private LinphoneCall incomingCall;
    private TextView callerNameText;
    private TextView callTypeText;
    private AvatarWithShadow avatar;
    private ContactResolver nameResolver;
    /**
     * Created with the activity, so tasks posted to it run on the thread that built the activity.
     */
    private Handler handler = new Handler();
    public boolean callHandled = false;

    /**
     * Cleared only in onDestroy, so isActive stays true while the screen is paused or stopped.
     */
    private static IncomingCallActivity instance;

    public static IncomingCallActivity getInstance() {
        return instance;
    }

    public static boolean isActive() {
        return instance != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.incoming);

        this.callerNameText = (TextView) findViewById(R.id.incoming_caller_name);
        this.callTypeText = (TextView) findViewById(R.id.calltype);

        this.avatar = (AvatarWithShadow) findViewById(R.id.incoming_picture);

        phoneLayout = (LinearLayout) findViewById(R.id.phone);
        // Only the switch button is wired here; its clicks reach the R.id.phone case of onClick.
        phoneLayout.setOnClickListener(this);

        phoneIcon = (ImageView) findViewById(R.id.phoneIV);

        phoneLabel = (TextView) findViewById(R.id.phoneTV);

        // These flags let the screen appear over the keyguard and wake the display for the ringing
        // call.
        getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED|LayoutParams.FLAG_DISMISS_KEYGUARD|LayoutParams.FLAG_TURN_SCREEN_ON);

        instance = this;

        nameResolver = new ContactResolver(this);

        // This uses the core's current call because incomingCall is not looked up until onResume.
        // A remote offering video gives the video label and the "change to voice" button; anything
        // else gives the voice label and "change to GSM".
        if (isVideoCall(CallManager.getCore().getCurrentCall())) {
            this.callTypeText.setText(R.string.sipcall_invite_video_call);
            this.phoneIcon.setImageResource(R.drawable.ic_change2voice);
            this.phoneLabel.setText(R.string.change_to_voice);
        }
        else {
            this.callTypeText.setText(R.string.sipcall_invite_voice_call);
            this.phoneIcon.setImageResource(R.drawable.ic_change2gsm);
            this.phoneLabel.setText(R.string.change_to_gsm);
        }
    }

    /**
     * A null call counts as voice; otherwise the remote side's video flag decides.
     */
    private static boolean isVideoCall(LinphoneCall call) {
        return call != null ? call.getRemoteParams().getVideoEnabled() : false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so getInstance points at the screen in the foreground.
        instance = this;

        // Registering here pairs with removal in onPause. Both steps are skipped when the core is
        // null.
        LinphoneCore core = CallManager.getCoreOrNull();
        if (core != null) {
            core.addListener(this);
        }

        // The first call in the IncomingReceived state becomes incomingCall; later matches are
        // ignored.
        if (CallManager.getCoreOrNull() != null) {
            for (LinphoneCall call : LinphoneUtils.getLinphoneCalls(CallManager
                    .getCore())) {
                if (State.IncomingReceived == call.getState()) {
                    incomingCall = call;
                    break;
                }
            }
        }

        if (incomingCall == null) {
            Log.e("com.example.rhtx", "Couldn't find incoming call");

            // Finish activity (and return to the previous one)
            finish();
        } else {
            LinphoneAddress address = incomingCall.getRemoteAddress();

            // The avatar is looked up by the remote user name, with the default drawable when the
            // cache returns null.
            Bitmap bm = BitmapCache.getInstance().requestBitmap(address.getUserName(), false, null);
            if (bm!=null) {
                avatar.getImageView().setImageBitmap(bm);
            } else {
                avatar.getImageView().setImageResource(R.drawable.qmen);
            }

            String name = nameResolver.resolveName(address.getUserName());

            callerNameText.setText(name);
        }

    }

    @Override
    protected void onPause() {
        // Removing the listener before super.onPause stops callState from arriving while the
        // screen is paused.
        LinphoneCore core = CallManager.getCoreOrNull();
        if (core != null) {
            core.removeListener(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        instance = null;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Only while CallManager reports a call do Back and Home hang up the ringing call and
        // close the screen; the key is still passed to super afterwards.
        if (CallManager.isInCall()) {
            switch (keycode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    CallManager.getCore().terminateCall(incomingCall);
                    finish();
                    break;
            }
        }

        return super.onKeyDown(keycode, event);
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, State state,
                          String message) {
        // Only the end of this screen's own call closes it; endings of other calls are ignored.
        if (call == incomingCall && State.CallEnd == state) {
            finish();
        }

        // Once media streams run, the speaker is set again to its current value.
        if (state == State.StreamsRunning) {
            CallManager.getCore().enableSpeaker(CallManager.getCore().isSpeakerEnabled());
        }
    }

    /**
     * Accepts the incoming call and opens the in-call screen, with video enabled if the remote side
     * offers video and video requests are accepted automatically.
     */
    private void acceptCall() {
        // The call starts from the default parameters, and low bandwidth is switched on when the
        // connection is not judged high bandwidth.
        LinphoneCallParams params = CallManager.getCore().createDefaultCallParameters();
        boolean isLowBandwidthConnection = !LinphoneUtils.isHightBandwidthConnection(
                this);

        if (isLowBandwidthConnection) {
            params.enableLowBandwidth(true);
            Log.d("com.example.rhtx", "Low bandwidth enabled in call params");
        }

        // If the acceptor refuses, only a toast is shown and no in-call screen opens; onClick
        // still finishes this screen.
        if (!CallManager.getCallAcceptor().acceptWithParams(incomingCall, params)) {
            Toast.makeText(this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
        }
        else {
            LinphoneCallParams remoteParams = incomingCall.getRemoteParams();
            if (remoteParams != null && remoteParams.getVideoEnabled() && LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
                startActivity(new Intent(this, IncallActivity.class).putExtra("VideoEnabled", true));
            } else {
                startActivity(new Intent(this, IncallActivity.class).putExtra("VideoEnabled", false));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.accept:
                acceptCall();
                finish();
                break;
            case R.id.hangUp:
                // The reject is recorded in the service's callInfo before the call is terminated.
                RhtxService.getInstance().callInfo.opType = CallInfo.OpType.REJECT;
                CallManager.getCore().terminateCall(incomingCall);
                finish();
                break;
            case R.id.phone:
                LinphoneCall currentCall = null;
                // Any exception from this lookup leaves currentCall null, which sends the click to
                // the dialog branch below.
                try {
                    currentCall = CallManager.getCore().getCurrentCall();
                } catch (Exception e) {
                }
                if (currentCall != null && isVideoCall(currentCall)) {
                    // For a video call, the call is accepted first and then its video is turned
                    // off or disabled.
                    acceptCall();
                    // The call is read again after acceptance, since accepting may change which
                    // call is current and its parameters.
                    boolean isVideoCall = isVideoCall(CallManager.getCore().getCurrentCall());
                    LinphoneCall call = CallManager.getCore().getCurrentCall();
                    if (call != null) {
                        if (isVideoCall) {
                            // A copy of the current parameters with video off is sent through
                            // updateCall, so the call continues as audio only.
                            LinphoneCallParams callParams = call.getCurrentParamsCopy();
                            callParams.setVideoEnabled(false);
                            CallManager.getCore().updateCall(call, callParams);
                            showChangeToGsm();
                        }
                        else {
                            // Video is disabled through the acceptor unless the remote side uses
                            // low bandwidth; in that case an error toast is posted through the
                            // handler instead.
                            if (!call.getRemoteParams().isLowBandwidthEnabled()) {
                                CallManager.getCallAcceptor().disableVideo();
                            } else {
                                String message = getString(R.string.error_low_bandwidth);
                                handler.post(new ShowToastTask(this, message, Toast.LENGTH_LONG));
                            }
                            showChangeToVoice();
                        }
                    }
                    // The screen finishes on both paths; the in-call screen opened by acceptCall
                    // takes over.
                    finish();
                }
                else {
                    // The number comes from the current call when there is one, else from
                    // incomingCall, and is passed through stripLeadingNine.
                    String callNumber = AppUtils.stripLeadingNine((currentCall != null ? currentCall : incomingCall).getRemoteAddress().getUserName());

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.dialog_simcall);
                    builder.setNeutralButton(R.string.confirm, new IncomingCallConfirmListener(this,callNumber));
                    builder.setCancelable(true);
                    builder.setNegativeButton(R.string.dialog_cancel, new IncomingCallCancelListener(this));
                    // The confirmation dialog is shown through runOnUiThread, and its listeners
                    // receive this screen and the prepared number.
                    runOnUiThread(new ShowCallDialogTask(this, builder));
                }
                break;
        }
    }

    /**
     * Any current SIP call is terminated before dialing. A SecurityException from dialing shows a
     * no-permission toast, and any other exception is logged. The activity finishes in every case.
     */
    public static void callNumber(IncomingCallActivity activity,String callnumber) {
        LinphoneCore core = CallManager.getCore();
        if (core.getCurrentCall()!=null) {
            core.terminateCall(core.getCurrentCall());
        }

        try {
            AppUtils2.dial(activity,AppUtils.stripLeadingNine(callnumber));
        }
        catch (SecurityException se) {
            Toast.makeText(activity, R.string.no_right_tel,Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            Log.e("com.example.rhtx", e.getMessage(), e);
        }

        activity.finish();
    }

    /**
     * The button shows with the GSM variant only when the current call is in one of six outgoing
     * or early-media states; otherwise it is hidden. For example, a connected call just updated to
     * audio is in none of these states, so the button disappears.
     */
    private void showChangeToGsm() {
        LinphoneCall call = null;
        try {
            call = CallManager.getCore().getCurrentCall();
        }catch (Exception e){}
        if(call != null && (call.getState() == LinphoneCall.State.OutgoingEarlyMedia || call.getState() == State.OutgoingInit || call.getState() == State.OutgoingProgress || call.getState() == State.OutgoingRinging || call.getState() == State.CallEarlyUpdating || call.getState() == State.CallEarlyUpdatedByRemote))
        {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneIcon.setImageResource(R.drawable.ic_change2gsm);
            phoneLabel.setText(R.string.change_to_gsm);
        }
        else
            phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the same six-state test as showChangeToGsm but applies the voice variant of the button.
     */
    private void showChangeToVoice()
    {
        LinphoneCall call = null;
        try {
            call = CallManager.getCore().getCurrentCall();
        }catch (Exception e){}
        if(call != null && (call.getState() == LinphoneCall.State.OutgoingEarlyMedia || call.getState() == State.OutgoingInit || call.getState() == State.OutgoingProgress || call.getState() == State.OutgoingRinging || call.getState() == State.CallEarlyUpdating || call.getState() == State.CallEarlyUpdatedByRemote))
        {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneIcon.setImageResource(R.drawable.ic_change2voice);
            phoneLabel.setText(R.string.change_to_voice);
        }
        else
            phoneLayout.setVisibility(View.GONE);
    }
}
