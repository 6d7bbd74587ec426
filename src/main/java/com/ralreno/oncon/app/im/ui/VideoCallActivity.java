/*
 * Runs the video call screen: a fragment container plus a control menu for mute, speaker, camera
 * on/off, camera switch and hang-up, all acting on the core returned by CallManager.getCore(). A
 * static instance plus many static accessors let helper runnables and listeners reach fields, and
 * those helpers are posted on the activity's handler. Call events reach callState only while the
 * activity is resumed, because the listener is added in onResume and removed in onPause. These
 * events update videoEnabled and refresh controls and menu, and a remote update can post a
 * CallTimerStarter or be declined. With video on, each showMenu schedules a hide 3 seconds later.
 * With video off, the menu stays visible and the activity is attached to CallManager.
 */
package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration;

import unnamed.AudioRouteUpdater;
import unnamed.CallManager;
import unnamed.CallTimerStarter;
import unnamed.CallUpdateAcceptListener;
import unnamed.CallUpdateDenyListener;
import unnamed.ControlsAnimationListener;
import unnamed.ControlsEnabler;
import unnamed.ControlsToggler;
import unnamed.HeadsetPlugReceiver;
import unnamed.LowBandwidthCheck;
import unnamed.ToastRunnable;
import unnamed.VideoCallFragment;

public class VideoCallActivity extends FragmentActivity implements
		View.OnClickListener, LinphoneCoreListener.LinphoneCallStateListener {
	private LinearLayout microLayout,speakerLayout;
	private ImageView speakerImageView,microImageView,cameraImageView;
	private TextView speakerTextView, microTextView, cameraTextView, switchCameraTextView ;
	private VideoCallFragment videoFragment;
	private AcceptCallUpdateDialog acceptCallUpdateDialog;
	private CountDownTimer hideTimer;
	/**
	 * handler carries UI runnables (menu, controls, toasts, timer start), while hideHandler
	 * carries only the delayed menu hide. Both are nulled in onDestroy.
	 */
	private Handler handler = new Handler(), hideHandler = new Handler();

	/**
	 * speakerOn, micMuted and videoCallPaused are written in onSaveInstanceState and restored when
	 * onCreate gets a saved bundle.
	 */
	private boolean speakerOn = false;
	private boolean micMuted = false;
	private boolean videoCallPaused = false ; 
	/**
	 * videoEnabled starts from the "VideoEnabled" extra and is overwritten from an established
	 * call's parameters and on StreamsRunning.
	 */
	private boolean videoEnabled, animationsDisabled;
	private int cameraCount;

	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at the
	 * activity being destroyed.
	 */
	private static VideoCallActivity instance ; 
	public static VideoCallActivity getInstance() {
		return instance ; 
	}
	
	public static  boolean isActive() { // 上次分配自己被回收了就为false
		if(instance != null)
		return true ;
		else
			return false ; 
	}
	
	private ViewGroup menuLayout ; 
	
	private Animation slideInBottomToTopAnim ; 
	private Animation slideInTopToBottomAnim ; 
	private Animation slideOutTopToBottomAnim ; 
	private Animation slideOutBottomToTopAnim ;
	
	/**
	 * The pending ControlsToggler; every path that cancels it also nulls it.
	 */
	private Runnable hideMenuRunnable ; 

	/**
	 * Static accessors and setters below let classes outside this one read and change private
	 * state.
	 */
	public static LinearLayout getMicroLayout(VideoCallActivity activity) {
		return activity.microLayout;
	}

	public static LinearLayout getSpeakerLayout(VideoCallActivity activity) {
		return activity.speakerLayout;
	}

	public static ImageView getSpeakerImage(VideoCallActivity activity) {
		return activity.speakerImageView;
	}

	public static ImageView getMicroImage(VideoCallActivity activity) {
		return activity.microImageView;
	}

	public static TextView getSpeakerText(VideoCallActivity activity) {
		return activity.speakerTextView;
	}

	public static TextView getMicroText(VideoCallActivity activity) {
		return activity.microTextView;
	}

	public static TextView getSwitchCameraText(VideoCallActivity activity) {
		return activity.switchCameraTextView;
	}

	public static boolean isSpeakerOn(VideoCallActivity activity) {
		return activity.speakerOn;
	}

	public static boolean isMicMuted(VideoCallActivity activity) {
		return activity.micMuted;
	}

	public static boolean isAnimationsDisabled(VideoCallActivity activity) {
		return activity.animationsDisabled;
	}

	public static ViewGroup getMenu(VideoCallActivity activity) {
		return activity.menuLayout;
	}

	public static int getCameraCount(VideoCallActivity activity) {
		return activity.cameraCount;
	}

	public static Animation getSlideOutTopToBottomAnim(VideoCallActivity activity) {
		return activity.slideOutTopToBottomAnim;
	}

	public static Animation getSlideOutBottomToTopAnim(VideoCallActivity activity) {
		return activity.slideOutBottomToTopAnim;
	}

	public static void setHideTimer(VideoCallActivity activity, CountDownTimer timer) {
		activity.hideTimer = timer;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this ; 
		
		// Lets the call screen appear over the lock screen and keeps the display on.
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videocall);


		videoEnabled = getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("VideoEnabled");

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Animations are off if the resource flag is true or the preference is false. The
		// preference defaults to false, so with the resource false and the preference never saved,
		// animations stay off.
		animationsDisabled = getApplicationContext().getResources()
				.getBoolean(R.bool.disable_animations)
				|| !settings.getBoolean(getString(R.string.pref_animation_enable_key), false);

		cameraCount = AndroidCameraConfiguration.retrieveCameras().length;
		// If the core cannot be obtained, the activity ends before any view is bound or the
		// headset receiver is registered.
		try {
			CallManager.getCore();
		} catch (Exception e) {
			finish();
			return;
		}

		// Views are bound only when the layout contains the fragment container; otherwise these
		// fields stay null.
		if (findViewById(R.id.fragmentContainer) != null) {
			microLayout = (LinearLayout) findViewById(R.id.micro);
			microImageView = (ImageView) findViewById(R.id.micro_iv) ; 
			microTextView = (TextView) findViewById(R.id.micro_tv);
			
			speakerLayout = (LinearLayout) findViewById(R.id.speaker);
			speakerImageView = (ImageView) findViewById(R.id.speaker_iv);
			speakerTextView = (TextView) findViewById(R.id.speaker_tv);
			
			cameraImageView = (ImageView) findViewById(R.id.camera_iv) ; 
			cameraTextView = (TextView) findViewById(R.id.camera_tv);
			
			switchCameraTextView = (TextView) findViewById(R.id.switchCamera_tv);
			menuLayout = (ViewGroup) findViewById(R.id.menu) ; 

			if (!animationsDisabled) {
				slideInBottomToTopAnim = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_bottom_to_top);
				slideInTopToBottomAnim = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_top_to_bottom);
				slideOutTopToBottomAnim = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_top_to_bottom);
				slideOutBottomToTopAnim = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_bottom_to_top);
			}

			// Only the first call is inspected. Video counts as enabled only when the current
			// params have video and the remote side has not enabled low bandwidth, so video on
			// with low bandwidth gives false.
			int numberOfCalls = CallManager.getCore().getCallsNb();
			if (numberOfCalls > 0) {
				LinphoneCall call = CallManager.getCore().getCalls()[0];
				if (LinphoneUtils.isCallEstablished(call)) {
					videoEnabled = call.getCurrentParamsCopy()
							.getVideoEnabled()
							&& !call.getRemoteParams().isLowBandwidthEnabled();
					refreshControls();
				}
			}

			// On first creation the fragment is added; on recreation the flags come back from the
			// saved state, the headset receiver is registered and the method returns early,
			// skipping the camera toggle and audio routing.
			if (savedInstanceState == null) {
				Fragment fragment = new VideoCallFragment();
				videoFragment = (VideoCallFragment) fragment;
				if (cameraCount > 1) {
					switchCameraTextView.setVisibility(View.VISIBLE);
				}
				// The intent extras, including VideoEnabled, become the fragment's arguments.
				fragment.setArguments(getIntent().getExtras());
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragmentContainer, fragment)
						.commitAllowingStateLoss();
			} else {
				speakerOn = savedInstanceState.getBoolean("Speaker");
				micMuted = savedInstanceState.getBoolean("Mic");
				videoCallPaused = savedInstanceState.getBoolean("VideoCallPaused");
				
				refreshMenu();
				registerReceiver(headsetReceiver, new IntentFilter(
						Intent.ACTION_HEADSET_PLUG));
				return;
			}
		}
		
		// Toggles the first call's camera: a camera that is on at creation is turned off, and one
		// that is off is turned on.
		updateCameraState();

		// Flips the current audio route, from speaker to earpiece or from anything else to
		// speaker.
		if(CallManager.getAudioRouter().isSpeakerRouted()) {
			CallManager.getAudioRouter().routeToEarpiece() ; 
		}else {
			CallManager.getAudioRouter().routeToSpeaker() ; 
		}
		
		registerReceiver(headsetReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in the saved-state branch of onCreate.
		outState.putBoolean("Speaker", speakerOn);
		outState.putBoolean("Mic", micMuted);
		outState.putBoolean("VideoCallPaused", videoCallPaused) ; 
		super.onSaveInstanceState(outState);
	}

	public static void refreshMenuOf(VideoCallActivity activity) {
		activity.refreshMenu();
	}

	/**
	 * The handler is recreated if onDestroy already nulled it. The AudioRouteUpdater is posted, so
	 * it runs later on that handler's looper rather than inline.
	 */
	private void refreshMenu() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.post(new AudioRouteUpdater(this));
	}

	private void refreshControls() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.post(new ControlsEnabler(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With video on, any click re-shows the menu and restarts its 3-second hide delay.
		if (videoEnabled) {
			showMenu();
		}

		if (id == R.id.camera) {
			updateCameraState() ; 
		} else if (id == R.id.micro) {
			LinphoneCore lc = CallManager.getCore();
			// The flag flips before the core call, so the icon and the core agree. Active buttons
			// use text alpha 0x75 and inactive ones 0x35.
			micMuted = !micMuted;
			lc.muteMic(micMuted);
			if(micMuted) {
				microImageView.setBackgroundResource(R.drawable.bg_video_btn_h) ; 
				microImageView.setImageResource(R.drawable.ic_video_mute_off) ; 
				microTextView.setTextColor(Color.parseColor("#75ffffff")) ;
			}else {
				microImageView.setBackgroundResource(R.drawable.bg_video_btn_n) ; 
				microImageView.setImageResource(R.drawable.ic_video_mute_on) ; 
				microTextView.setTextColor(Color.parseColor("#35ffffff")) ;
			}
		} else if (id == R.id.speaker) {
			speakerOn = !speakerOn;
			if(speakerOn) {
				CallManager.getAudioRouter().routeToSpeaker();
				speakerImageView.setBackgroundResource(R.drawable.bg_video_btn_h) ; 
				speakerImageView.setImageResource(R.drawable.ic_video_speaker_on) ; 
				speakerTextView.setTextColor(Color.parseColor("#75ffffff")) ;
			}else {
				CallManager.getAudioRouter().routeToEarpiece() ; 
				speakerImageView.setBackgroundResource(R.drawable.bg_video_btn_n) ; 
				speakerImageView.setImageResource(R.drawable.ic_video_speaker_off) ; 
				speakerTextView.setTextColor(Color.parseColor("#35ffffff")) ;
			}
			// Only the switch to speaker calls enableSpeaker; switching off relies on
			// routeToEarpiece alone.
			if(speakerOn) {
				CallManager.getCore().enableSpeaker(speakerOn);
			}
			
		} else if (id == R.id.hangUp) {

			// Hang-up targets the current call first, then an active conference, and only
			// otherwise every call.
			LinphoneCore lc = CallManager.getCore();
			LinphoneCall currentCall = lc.getCurrentCall();
			if (currentCall != null) {
				lc.terminateCall(currentCall);

			} else if (lc.isInConference()) {
				lc.terminateConference();

			} else {
				lc.terminateAllCalls();
			}
		} else if (id == R.id.switchCamera_tv) {
			// Guards the [0] index on an empty call array.
			if (CallManager.getCore().getCalls().length == 0) {
				return;
			}

			LinphoneCall call = CallManager.getCore().getCalls()[0];
			if (call != null) {
				// The camera switches only when the first call currently carries video and a
				// fragment is attached.
				if (call.getCurrentParamsCopy().getVideoEnabled()) {
					if (videoFragment != null) {
						videoFragment.switchCamera();
					}
				}
			}
		}
	}
	
    public final void showNotification(String message, int length) {
        handler.post(new ToastRunnable(this, message, length));
    }

	private void updateCameraState() {
		// Returns without touching the buttons when there is no call.
		if (CallManager.getCore().getCalls().length == 0) {
			return;
		}
		LinphoneCall call = CallManager.getCore().getCalls()[0];
		if (call == null) {
			return;
		}
		// Camera, preview surface, icon, text colour and switch-camera visibility all follow the
		// new enabled state together.
		if (call.cameraEnabled()) {
			call.enableCamera(false);
			if (videoFragment.previewSurface != null)
				videoFragment.previewSurface.setVisibility(View.GONE) ; 
			
			cameraImageView.setBackgroundResource(R.drawable.bg_video_btn_n) ; 
			cameraImageView.setImageResource(R.drawable.ic_video_switchcamera_off) ; 
			cameraTextView.setTextColor(Color.parseColor("#35ffffff")) ;
			
			switchCameraTextView.setVisibility(View.GONE) ; 
		} else {
			call.enableCamera(true);
			if (videoFragment.previewSurface != null)
				videoFragment.previewSurface.setVisibility(View.VISIBLE) ;

			cameraImageView.setBackgroundResource(R.drawable.bg_video_btn_h) ; 
			cameraImageView.setImageResource(R.drawable.ic_video_switchcamera_on) ; 
			cameraTextView.setTextColor(Color.parseColor("#75ffffff")) ;
			
			switchCameraTextView.setVisibility(View.VISIBLE) ; 
		}
	}

	/**
	 * Moves an audio call to video: it forces speaker on, detaches the activity from CallManager,
	 * hides the menu and swaps in a new VideoCallFragment. Any exception from the commit is
	 * swallowed, so showMenu still runs.
	 */
	public static void switchToVideoFragment(VideoCallActivity activity) {
		// 语音转视频
		activity.speakerOn = true ;
		CallManager.getAudioRouter().routeToSpeaker() ; 
		activity.speakerImageView.setBackgroundResource(R.drawable.bg_video_btn_h) ; 
		activity.speakerImageView.setImageResource(R.drawable.ic_video_speaker_on) ; 
		activity.speakerTextView.setTextColor(Color.parseColor("#75ffffff")) ;
		
		CallManager.detachVideoActivity(activity);
		activity.menuLayout.setVisibility(View.GONE) ;
		activity.switchCameraTextView.setVisibility(View.INVISIBLE) ; 
		
		activity.videoFragment = new VideoCallFragment();

		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		
		transaction.replace(R.id.fragmentContainer, activity.videoFragment);
		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
		activity.showMenu();
	}

	/**
	 * If the menu is hidden, it is shown at once or through the slide-in animation. Any pending
	 * hide is then cancelled, and a new one is scheduled only when video is on. For example, taps
	 * at 0 s and 2 s leave one hide, at 5 s.
	 */
	public final void showMenu() { // 显示隐藏的菜单使用 
		if (menuLayout != null) {
			if (menuLayout.getVisibility() != View.VISIBLE) { // 显示隐藏的菜单
				if (animationsDisabled) {
					menuLayout.setVisibility(View.VISIBLE);
					if (cameraCount > 1) {
						switchCameraTextView.setVisibility(View.VISIBLE);
					}
					
				} else {
					// The animations are loaded only when animationsDisabled is false, which this
					// branch guarantees.
					Animation anim = slideInBottomToTopAnim ; 
					anim.setAnimationListener(new ControlsAnimationListener(this));
					menuLayout.startAnimation(anim);
					
					if (cameraCount > 1) {
						switchCameraTextView.startAnimation(slideInTopToBottomAnim);
					}
				}
			}
			if (hideHandler != null && hideMenuRunnable != null) {
				hideHandler.removeCallbacks(hideMenuRunnable);
			}
			hideMenuRunnable = null;
			
			if (videoEnabled && hideHandler != null) { 
				// 隐藏菜单
				hideMenuRunnable = new ControlsToggler(this);
				hideHandler.postDelayed(hideMenuRunnable, 3000);
			}
		}
	}

	public final void setVideoFragment(VideoCallFragment videoCallFragment) {
		videoFragment = videoCallFragment;
		
	}
    /**
     * A new dialog replaces the stored reference each time, and that stored dialog is the one
     * applyCallUpdate dismisses.
     */
    public static void showAcceptCallUpdateDialog(VideoCallActivity ins) {
        FragmentManager fm = ins.getSupportFragmentManager();
        ins.acceptCallUpdateDialog = ins.new AcceptCallUpdateDialog();
        ins.acceptCallUpdateDialog.show(fm, "Accept Call Update Dialog");
    }

   public static void acceptCallUpdate(VideoCallActivity ins, boolean accept) {
        ins.applyCallUpdate(accept);
    }
	
	@SuppressLint("ValidFragment")
	public final class AcceptCallUpdateDialog extends DialogFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.accept_call_update_dialog,
					container);
			getDialog().setTitle(R.string.call_update_title);

			Button yes = (Button) v.findViewById(R.id.yes);
			Button no = (Button) v.findViewById(R.id.no);

			yes.setOnClickListener(new CallUpdateAcceptListener(this));
			no.setOnClickListener(new CallUpdateDenyListener(this));

			return v;
		}

		/**
		 * support-v4 r7 lacks it. Closing the dialog has the fragment remove itself allowing state
		 * loss (DialogFragment.onDismiss).
		 */
		public void dismissAllowingStateLoss() {
			// Dismisses only when the fragment has a dialog.
			if (getDialog() != null) {
				getDialog().dismiss();
			}
		}
	}

	/**
	 * Cancels the hide timer and closes the dialog before answering. Declining sends the current
	 * parameters unchanged, while accepting sets video on both those parameters and the core. A
	 * LinphoneCoreException is only printed.
	 */
	private void applyCallUpdate(boolean accept) {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (acceptCallUpdateDialog != null) {
			acceptCallUpdateDialog.dismiss();
		}

		LinphoneCall call = CallManager.getCore().getCurrentCall();
		if (call != null) {
			LinphoneCallParams params = call.getCurrentParamsCopy();
			if (accept) {
				params.setVideoEnabled(true);
				CallManager.getCore().enableVideo(true, true);
			}
			try {
				CallManager.getCore().acceptCallUpdate(call, params);
			} catch (LinphoneCoreException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void callState(final LinphoneCore lc, final LinphoneCall call, State state,
			String message) {
		// Any state change that leaves zero calls closes the screen.
		if (CallManager.getCore().getCallsNb() == 0) {
			finish();
			return;
		}
		if (state == State.IncomingReceived) { // 来电
			return;
		}
		// On StreamsRunning, videoEnabled follows the call. A LowBandwidthCheck is posted only
		// when that value changed, speaker state is re-applied from speakerOn, and the mute flag
		// is read back from the core.
		if (state == State.StreamsRunning) {
			boolean vEnabled = call.getCurrentParamsCopy().getVideoEnabled();
			if (vEnabled != videoEnabled) {
				videoEnabled = vEnabled;
				if (CallManager.getCore().getCalls().length != 0) {
					final LinphoneCall firstCall = CallManager.getCore().getCalls()[0];
					if (firstCall != null) {
						handler.post(new LowBandwidthCheck(this,firstCall));
					}
				}
				
			}
			CallManager.getCore().enableSpeaker(speakerOn);
			micMuted = CallManager.getCore().isMicMuted();
			refreshControls(); 
		}
		// Runs for every state except IncomingReceived and the zero-call case.
		refreshMenu();
		
		if (state == LinphoneCall.State.CallUpdatedByRemote) { // 远端呼叫更新
			// With video disabled in preferences, a remote update is declined at once.
			if (!LinphonePreferences.instance().isVideoEnabled()) {
				applyCallUpdate(false);
				return;
			}

			boolean remoteVideo = call.getRemoteParams().getVideoEnabled();
			boolean localVideo = call.getCurrentParamsCopy().getVideoEnabled();
			boolean autoAcceptCameraPolicy = LinphonePreferences.instance()
					.shouldAutomaticallyAcceptVideoRequests();
			// The timer starts only when the remote side adds video the local side lacks,
			// automatic acceptance is off, and no conference is active.
			if (remoteVideo && !localVideo && !autoAcceptCameraPolicy
					&& !CallManager.getCore().isInConference()) {
				handler.post(new CallTimerStarter(this));
			}
		}
	}

	@Override
	protected void onResume() {
		instance = this ; 
		if (videoEnabled) { 
			showMenu();
		} else {
			// Without video, the activity is attached to CallManager, any pending hide is
			// cancelled and the menu stays visible. The switch-camera text is set to INVISIBLE, so
			// it still keeps its layout space.
			CallManager.attachVideoActivity(this);
			if (hideHandler != null && hideMenuRunnable != null) {
				hideHandler.removeCallbacks(hideMenuRunnable);
			}
			hideMenuRunnable = null;
			menuLayout.setVisibility(View.VISIBLE) ; 
			switchCameraTextView.setVisibility(View.INVISIBLE) ; 
			
		}

		super.onResume();
        // The listener is added here and removed in onPause, pairing the two calls.
        CallManager.getCore().addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (hideHandler != null && hideMenuRunnable != null) {
			hideHandler.removeCallbacks(hideMenuRunnable);
		}
		hideMenuRunnable = null;
		
		// Mirrors onResume, which attaches only when video is off.
		if (!videoEnabled) {
			CallManager.detachVideoActivity(this);
		}
		
        CallManager.getCore().removeListener(this);
	}

	/**
	 * Registered on both the first-creation and the recreation paths of onCreate.
	 */
	private final BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	@Override
	protected void onDestroy() {
		
		// The receiver is not registered after an early finish, so
		// unregisterReceiver can throw there; the catch absorbs it.
		try {
			unregisterReceiver(headsetReceiver) ; 
		} catch (Exception e) {
			
		}
		if (hideHandler != null && hideMenuRunnable != null) {
			hideHandler.removeCallbacks(hideMenuRunnable);
		}
		hideMenuRunnable = null;
		// After these are nulled, refreshMenu and refreshControls build a fresh handler if still
		// called.
		hideHandler = null;
		handler = null;

		releaseViews(findViewById(R.id.topLayout)) ; 

		if (instance == this) {
			instance = null ;
		}
		
		super.onDestroy();
		System.gc();
	}

	/**
	 * Walks the view tree, dropping drawable callbacks and ImageView click listeners, then removes
	 * children. AdapterViews are not recursed into, because their removeAllViews throws
	 * UnsupportedOperationException.
	 */
	private void releaseViews(View v) {
		if(v.getBackground() != null) {
			v.getBackground().setCallback(null) ; 
		}
		if(v instanceof ImageView) {
			v.setOnClickListener(null) ; 
		}
		if(v instanceof ViewGroup && !(v instanceof AdapterView<?>)) {
			for(int i=0 ; i<((ViewGroup)v).getChildCount() ; i++) {
				releaseViews(((ViewGroup)v).getChildAt(i)) ; 
			}
			((ViewGroup)v).removeAllViews() ; 
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are handled first, then the back key; anything else goes to the base class.
		if (LinphoneUtils.onKeyVolumeAdjust(keyCode))
			return true;
		if (LinphoneUtils.onKeyBackGoHome(this, keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
