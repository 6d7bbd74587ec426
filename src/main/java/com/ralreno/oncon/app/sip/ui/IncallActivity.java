package com.ralreno.oncon.app.sip.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CallControlsAnimationListener;
import unnamed.CallManager;
import unnamed.IncallTimeoutTimer;
import unnamed.IncallUpdateAcceptListener;
import unnamed.IncallUpdateDenyListener;
import unnamed.ConfirmDialogListener;
import unnamed.ConfirmPopupWindow;
import unnamed.ContactResolver;
import unnamed.DialCallClickListener;
import unnamed.DismissDialogListener;
import unnamed.ExitOnDismissListener;
import unnamed.IncallAudioFragment;
import unnamed.RedialClickListener;
import unnamed.ShowDialogTask;
import unnamed.SmsInviteClickListener;
import unnamed.ToastShowTask;
import unnamed.ToggleControlsTask;
import unnamed.VideoCallFragment;

/**
 * 通话中界面: 语音通话(音频Fragment)或视频通话(视频Fragment), 呼出未接通时提供改拨电话、重拨与短信邀请
 */
public class IncallActivity extends FragmentActivity implements View.OnClickListener,
		LinphoneCoreListener.LinphoneCallStateListener {

	/** Set while a dialog of ShowDialogTask shows; its listeners clear it. */
	public boolean dialogShowing = false;

	private View controlsView, topBar, bottomBar;
	private TextView nameText, numberText, stateText;
	private PausableChronometer timer;
	private Animation showAnimation, hideAnimation;
	private boolean animationsDisabled, videoEnabled, connected, micMuted, speakerOn;
	private VideoCallFragment videoFragment;
	private IncallAudioFragment audioFragment;
	private ConfirmPopupWindow popupDialog;
	private CallUpdateHost callUpdateDialog;
	private CountDownTimer callUpdateTimer;
	private CallHelper callHelper;
	private String remoteNumber = "";
	private final Handler handler = new Handler();
	private Runnable hideControlsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incall);

		LinphoneCore core = CallManager.getCoreOrNull();
		if (core == null || core.getCurrentCall() == null) {
			finish();
			return;
		}
		callHelper = new CallHelper();
		remoteNumber = core.getCurrentCall().getRemoteAddress().getUserName();
		videoEnabled = getIntent().getBooleanExtra("VideoEnabled", false);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		animationsDisabled = getResources().getBoolean(R.bool.disable_animations)
				|| !settings.getBoolean(getString(R.string.pref_animation_enable_key), false);
		if (!animationsDisabled) {
			showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom_to_top);
			hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top_to_bottom);
		}

		controlsView = findViewById(R.id.incall_controls);
		topBar = findViewById(R.id.incall_top_bar);
		bottomBar = findViewById(R.id.incall_bottom_bar);
		nameText = (TextView) findViewById(R.id.incall_name);
		numberText = (TextView) findViewById(R.id.incall_number);
		stateText = (TextView) findViewById(R.id.incall_state);
		timer = (PausableChronometer) findViewById(R.id.incall_timer);
		findViewById(R.id.micro).setOnClickListener(this);
		findViewById(R.id.speaker).setOnClickListener(this);
		findViewById(R.id.hangUp).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);

		if (savedInstanceState == null) {
			Fragment fragment = videoEnabled ? new VideoCallFragment() : new IncallAudioFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinphoneCore core = CallManager.getCoreOrNull();
		if (core == null || core.getCallsNb() == 0) {
			finish();
			return;
		}
		core.addListener(this);
		updateCallState(this);
		if (videoEnabled) {
			showMenu();
		}
	}

	@Override
	protected void onPause() {
		LinphoneCore core = CallManager.getCoreOrNull();
		if (core != null) {
			core.removeListener(this);
		}
		if (hideControlsTask != null) {
			handler.removeCallbacks(hideControlsTask);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (callUpdateTimer != null) {
			callUpdateTimer.cancel();
		}
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.setOnDismissListener(null);
			popupDialog.dismiss();
		}
		super.onDestroy();
	}

	// ---- accessors of the screen's helpers

	public static View getControlsView(IncallActivity activity) {
		return activity.controlsView;
	}

	public static View getTopBar(IncallActivity activity) {
		return activity.topBar;
	}

	public static View getBottomBar(IncallActivity activity) {
		return activity.bottomBar;
	}

	/** True when animations are off, so the controls hide at once rather than slide out. */
	public static boolean isAnimationsDisabled(IncallActivity activity) {
		return activity.animationsDisabled;
	}

	public static Animation getHideAnimation(IncallActivity activity) {
		return activity.hideAnimation;
	}

	public static CallHelper getCallHelper(IncallActivity activity) {
		return activity.callHelper;
	}

	public static ConfirmPopupWindow getPopupDialog(IncallActivity activity) {
		return activity.popupDialog;
	}

	/** The far end's user name: a SIP account or a number with the "9" prefix. */
	public static String getRemoteNumber(IncallActivity activity) {
		return activity.remoteNumber;
	}

	public final void attachAudioFragment(IncallAudioFragment fragment) {
		audioFragment = fragment;
	}

	public final void setVideoFragment(VideoCallFragment fragment) {
		videoFragment = fragment;
	}

	/** Shows who is called; the audio fragment asks for it once its view exists. */
	public final void initAudioView() {
		String number = AppUtils.stripLeadingNine(remoteNumber);
		nameText.setText(new ContactResolver(this).resolveName(remoteNumber));
		numberText.setText(number);
	}

	/**
	 * Outgoing states show "calling" and the switch-to-phone bar; an answered call shows the
	 * running call time.
	 */
	public static void updateCallState(IncallActivity activity) {
		LinphoneCall call = CallManager.getCoreOrNull() == null ? null : CallManager.getCore().getCurrentCall();
		if (call == null) {
			return;
		}
		State state = call.getState();
		boolean outgoing = state == State.OutgoingInit || state == State.OutgoingProgress
				|| state == State.OutgoingRinging || state == State.OutgoingEarlyMedia;
		activity.bottomBar.setVisibility(outgoing ? View.VISIBLE : View.GONE);
		if (outgoing) {
			activity.stateText.setText(R.string.incall_calling);
			activity.stateText.setVisibility(View.VISIBLE);
			activity.timer.setVisibility(View.GONE);
		} else if (!activity.connected && (state == State.Connected || state == State.StreamsRunning)) {
			activity.connected = true;
			activity.stateText.setVisibility(View.GONE);
			activity.timer.setVisibility(View.VISIBLE);
			activity.timer.setBase(SystemClock.elapsedRealtime());
			activity.timer.start();
		}
	}

	// ---- controls

	/** Shows the controls; during video they hide again 3 s after the last touch. */
	public final void showMenu() {
		if (controlsView.getVisibility() != View.VISIBLE) {
			if (animationsDisabled) {
				controlsView.setVisibility(View.VISIBLE);
				topBar.setVisibility(View.VISIBLE);
			} else {
				showAnimation.setAnimationListener(new CallControlsAnimationListener(this));
				controlsView.startAnimation(showAnimation);
				topBar.setVisibility(View.VISIBLE);
			}
		}
		if (hideControlsTask != null) {
			handler.removeCallbacks(hideControlsTask);
		}
		hideControlsTask = null;
		if (videoEnabled) {
			hideControlsTask = new ToggleControlsTask(this);
			handler.postDelayed(hideControlsTask, 3000);
		}
	}

	@Override
	public void onClick(View v) {
		LinphoneCore core = CallManager.getCoreOrNull();
		if (core == null) {
			finish();
			return;
		}
		if (videoEnabled) {
			showMenu();
		}
		int id = v.getId();
		if (id == R.id.hangUp) {
			// Finishing first keeps the unanswered-call popup from showing for a hang-up.
			finish();
			LinphoneCall call = core.getCurrentCall();
			if (call != null) {
				core.terminateCall(call);
			} else {
				core.terminateAllCalls();
			}
		} else if (id == R.id.micro) {
			micMuted = !micMuted;
			CallManager.getInstance().muteMic(micMuted);
			v.setSelected(micMuted);
		} else if (id == R.id.speaker) {
			speakerOn = !speakerOn;
			if (speakerOn) {
				CallManager.getAudioRouter().routeToSpeaker();
			} else {
				CallManager.getAudioRouter().routeToEarpiece();
			}
			v.setSelected(speakerOn);
		} else if (id == R.id.phone) {
			String number = AppUtils.stripLeadingNine(remoteNumber);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.change_to_gsm);
			builder.setPositiveButton(R.string.confirm, new ConfirmDialogListener(this, number));
			builder.setNegativeButton(R.string.dialog_cancel, new DismissDialogListener(this));
			runOnUiThread(new ShowDialogTask(this, builder));
		}
	}

	/** Ends the network call, then places a phone call to the number. */
	public static void dialNumber(IncallActivity activity, String number) {
		activity.finish();
		activity.callHelper.dial(activity, number);
	}

	public final void showNotification(String message, int duration) {
		handler.post(new ToastShowTask(this, message, duration));
	}

	// ---- call states

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, State state, String message) {
		if (state == State.CallEnd || state == State.Error) {
			boolean unanswered = !connected && call.getCallLog().getDirection() == org.linphone.core.CallDirection.Outgoing;
			if (unanswered && !isFinishing()) {
				showUnansweredPopup();
			} else if (lc.getCallsNb() == 0) {
				finish();
			}
			return;
		}
		if (state == State.CallUpdatedByRemote) {
			boolean remoteVideo = call.getRemoteParams().getVideoEnabled();
			boolean localVideo = call.getCurrentParamsCopy().getVideoEnabled();
			if (remoteVideo && !localVideo) {
				if (call.getRemoteParams().isLowBandwidthEnabled()) {
					showNotification(getString(R.string.error_low_bandwidth), Toast.LENGTH_LONG);
					setCallUpdate(this, false);
				} else {
					try {
						lc.deferCallUpdate(call);
						showCallUpdateDialog();
					} catch (LinphoneCoreException e) {
						Log.e("com.ralreno.rhtx", e.getMessage(), e);
					}
				}
			}
		}
		updateCallState(this);
	}

	/** The far end did not answer: offer a phone call, a redial or an SMS invitation. */
	private void showUnansweredPopup() {
		if (timer != null) {
			timer.stop();
		}
		popupDialog = new ConfirmPopupWindow(this);
		popupDialog.setMessage(R.string.sip_status_invalid);
		popupDialog.addButton(R.string.gsm_call, new DialCallClickListener(this));
		popupDialog.addItem(R.string.incall_redial, new RedialClickListener(this, nameText.getText().toString()));
		popupDialog.addItem(R.string.invite, new SmsInviteClickListener(this));
		popupDialog.setOnDismissListener(new ExitOnDismissListener(this));
		try {
			popupDialog.showAtLocation(findViewById(R.id.fragmentContainer), Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
			finish();
		}
	}

	private void showCallUpdateDialog() {
		callUpdateDialog = new CallUpdateHost();
		callUpdateDialog.show(getSupportFragmentManager(), "Accept Call Update Dialog");
		callUpdateTimer = new IncallTimeoutTimer(this, 30000, 1000).start();
	}

	/** Same as setCallUpdate. */
	public static void setCallTimedOut(IncallActivity activity, boolean accept) {
		setCallUpdate(activity, accept);
	}

	/**
	 * Answers the far end's request to add video; accepting turns video on in the core and shows
	 * the video fragment.
	 */
	public static void setCallUpdate(IncallActivity activity, boolean accept) {
		if (activity.callUpdateTimer != null) {
			activity.callUpdateTimer.cancel();
		}
		if (activity.callUpdateDialog != null) {
			activity.callUpdateDialog.dismiss();
			activity.callUpdateDialog = null;
		}
		LinphoneCall call = CallManager.getCore().getCurrentCall();
		if (call == null) {
			return;
		}
		LinphoneCallParams params = call.getCurrentParamsCopy();
		if (accept) {
			params.setVideoEnabled(true);
			CallManager.getCore().enableVideo(true, true);
		}
		try {
			CallManager.getCore().acceptCallUpdate(call, params);
		} catch (LinphoneCoreException e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
			return;
		}
		if (accept && !activity.videoEnabled) {
			activity.videoEnabled = true;
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragmentContainer, new VideoCallFragment()).commitAllowingStateLoss();
			activity.showMenu();
		}
	}

	/** The yes/no prompt shown when the far end asks to add video. */
	public static final class CallUpdateHost extends DialogFragment {

		public static IncallActivity getCallActivity(CallUpdateHost host) {
			return (IncallActivity) host.getActivity();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.accept_call_update_dialog, container);
			getDialog().setTitle(R.string.call_update_title);
			((Button) v.findViewById(R.id.yes)).setOnClickListener(new IncallUpdateAcceptListener(this));
			((Button) v.findViewById(R.id.no)).setOnClickListener(
					new IncallUpdateDenyListener(new CallHandler(getCallActivity(this))));
			return v;
		}
	}

	/** Carries the screen to the deny button of the prompt. */
	public static final class CallHandler {
		private final IncallActivity activity;

		CallHandler(IncallActivity activity) {
			this.activity = activity;
		}

		public static IncallActivity getActivity(CallHandler handler) {
			return handler.activity;
		}
	}

	/** Falls back from the network call to a phone call, or places the network call again. */
	public static final class CallHelper {

		/** Ends the network call, then dials the number as a phone call. */
		public void dial(Context context, String number) {
			LinphoneCore core = CallManager.getCoreOrNull();
			if (core != null && core.getCurrentCall() != null) {
				core.terminateCall(core.getCurrentCall());
			}
			try {
				AppUtils2.dial(context, number);
			} catch (SecurityException se) {
				Toast.makeText(context, R.string.no_right_tel, Toast.LENGTH_LONG).show();
			}
		}

		/** Calls the far end's user name again over the network, under the shown name. */
		public void redial(String displayName, String number) {
			try {
				AddressText at = new AddressText(MyApplication.getInstance(), null);
				at.setText(number);
				at.setDisplayName(displayName);
				CallManager.getDialer().dialAddress(at, false);
			} catch (Exception e) {
				Log.e("com.ralreno.rhtx", e.getMessage(), e);
			}
		}
	}
}
