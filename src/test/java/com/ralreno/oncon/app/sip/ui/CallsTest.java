package com.ralreno.oncon.app.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.ChatScreensTest;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.util.RhtxService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.CallManager;

/**
 * SIP calls through the linphone stand-in, after a login through the login screen: a call to a
 * registered contact, picked from the voice or video choice on the contact's detail, opens the
 * in-call screen whose timer runs and whose mute, speaker and hang-up act on the call (a second
 * call is refused); a video call opens the video screen; an intercom from the chat joins muted and
 * talks while held; missed calls come from the server once, as messages from the caller; an
 * incoming call rings on its own screen and is answered or declined.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallsTest {
	static final String BOB = "13800000022";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;
	private ServiceController<RhtxService> calls;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// on Wi-Fi: over 2G the app offers only a phone call
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9110, 8090);
	}

	@After
	public void tearDown() {
		if (calls != null) {
			calls.destroy();
		}
		server.stop();
	}

	/**
	 * Registers and logs in the user (each test its own, as the app's stores outlive a test's
	 * application here), and lets the system create the call service that the login starts.
	 */
	private void logIn(String me) throws Exception {
		main = FieldTestSupport.registerAndLogIn(app, server, me);
		calls = Robolectric.buildService(RhtxService.class, OrganizationTest.awaitService(app, RhtxService.class)).create();
	}

	/** Logs in and opens the detail of Bob, a registered colleague, from the organisation tab. */
	private ContactDetailActivity openBob(String me) throws Exception {
		FieldTestSupport.register(app, server, BOB);
		logIn(me);
		final ContactDetailActivity detail = OrganizationTest.openMember(app, main, me, "Bob", BOB);
		// once the server says Bob is registered, the detail offers a chat
		final TextView chat = (TextView) detail.findViewById(R.id.per_detail_TV_ChatOrInvite);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return app.getString(R.string.chat).equals(chat.getText().toString());
			}
		}));
		return detail;
	}

	/** Taps the detail's call button and the choice of a voice or a video call. */
	private void callBob(ContactDetailActivity detail, int choice) throws Exception {
		detail.findViewById(R.id.detail_dial_mobile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(2);
		assertEquals(Arrays.asList(app.getString(R.string.video_chat), app.getString(R.string.voice_chat)),
				Arrays.asList(((Button) items.getChildAt(0)).getText().toString(), ((Button) items.getChildAt(1)).getText().toString()));
		for (int i = 0; i < items.getChildCount(); i++) {
			if (app.getString(choice).equals(((Button) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void callToAContactShowsTheCallScreenWithTimerControlsAndHangsUp() throws Exception {
		ContactDetailActivity detail = openBob("13800000011");
		callBob(detail, R.string.voice_chat);
		Intent shown = FieldTestSupport.awaitStarted(app, IncallActivity.class);
		assertNotNull(shown);
		final LinphoneCore core = CallManager.getCore();
		assertEquals(BOB, core.getCurrentCall().getRemoteAddress().getUserName());

		IncallActivity screen = Robolectric.buildActivity(IncallActivity.class, shown).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return core.getCurrentCall().getState() == LinphoneCall.State.StreamsRunning;
			}
		}));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.incall_timer).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.incall_state).getVisibility());
		assertEquals(BOB, ((TextView) screen.findViewById(R.id.incall_number)).getText().toString());

		screen.findViewById(R.id.micro).performClick();
		screen.findViewById(R.id.speaker).performClick();
		assertTrue(core.isMicMuted());
		assertTrue(core.isSpeakerEnabled());
		assertTrue(screen.findViewById(R.id.micro).isSelected());

		// a second call while this one runs is refused
		detail.findViewById(R.id.detail_dial_mobile).performClick();
		assertEquals(app.getString(R.string.im_in_sip), ShadowToast.getTextOfLatestToast());
		assertEquals(1, core.getCallsNb());

		screen.findViewById(R.id.hangUp).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(0, core.getCallsNb());
	}

	@Test
	public void videoCallToAContactShowsTheVideoScreenAndHangsUp() throws Exception {
		callBob(openBob("13800000012"), R.string.video_chat);
		Intent shown = FieldTestSupport.awaitStarted(app, VideoCallActivity.class);
		assertNotNull(shown);
		assertTrue(shown.getBooleanExtra("VideoEnabled", false));
		final LinphoneCall call = CallManager.getCore().getCurrentCall();
		assertTrue(call.getCurrentParamsCopy().getVideoEnabled());

		final VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class, shown).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return call.getState() == LinphoneCall.State.StreamsRunning;
			}
		}));
		screen.findViewById(R.id.micro).performClick();
		assertTrue(CallManager.getCore().isMicMuted());

		screen.findViewById(R.id.hangUp).performClick();
		assertEquals(0, CallManager.getCore().getCallsNb());
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		}));
	}

	@Test
	public void intercomJoinsMutedTalksWhileHeldAndHangsUp() throws Exception {
		openBob("13800000013").findViewById(R.id.per_detail_TV_ChatOrInvite).performClick();
		IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
				FieldTestSupport.awaitStarted(app, IMMessageListActivity.class)).setup().get();
		ChatScreensTest.tapMore(chat, R.drawable.btn_im_intercom);
		Intent open = FieldTestSupport.awaitStarted(app, IMIntercomActivity.class);
		assertNotNull(open);
		IMIntercomActivity screen = Robolectric.buildActivity(IMIntercomActivity.class, open).setup().get();
		final LinphoneCore core = CallManager.getCore();
		assertEquals("1*" + BOB, core.getCurrentCall().getRemoteAddress().getUserName());
		assertTrue(core.isMicMuted());
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return core.getCurrentCall().getState() == LinphoneCall.State.StreamsRunning;
			}
		});
		// an intercom has its own screen: the call screens stay shut
		assertNull(FieldTestSupport.awaitStarted(app, IncallActivity.class, 0));

		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		View talk = root.getChildAt(3);
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(core.isMicMuted());

		root.getChildAt(4).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(0, core.getCallsNb());
	}

	@Test
	public void missedCallsAreFetchedOnceAndKeptAsMessagesFromTheCaller() throws Exception {
		server.addMissedCall("13800000014", "13800000033", "2024-01-02 03:04:05");
		// a login fetches them
		FieldTestSupport.registerAndLogIn(app, server, "13800000014");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return IMDataDB.getInstance().getMsgCount("13800000033") == 1;
			}
		}));
		SIXmppMessage note = IMDataDB.getInstance().getMsgByLimit("13800000033", 0, 1, "desc").get(0);
		assertEquals(app.getString(R.string.missed_sip_msg_info), note.textContent);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse("2024-01-02 03:04:05").getTime(), note.time);
		assertEquals(1, IMDataDB.getInstance().qryNewMsgCount("13800000033"));

		// the server gives them once: the next login adds nothing
		FieldTestSupport.logIn(app, null, "13800000014");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, IMDataDB.getInstance().getMsgCount("13800000033"));
	}

	@Test
	public void incomingCallRingsAndIsAnsweredOrDeclined() throws Exception {
		logIn("13800000015");
		final LinphoneCall first = CallManager.getCore().receiveCall("13800000033", false);
		Intent ring = FieldTestSupport.awaitStarted(app, IncomingCallActivity.class);
		assertNotNull(ring);
		IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, ring).setup().get();
		assertEquals(app.getString(R.string.sipcall_invite_voice_call),
				((TextView) screen.findViewById(R.id.calltype)).getText().toString());
		// a caller who is no contact shows with the number masked
		assertEquals("138XXXXXXXX", ((TextView) screen.findViewById(R.id.incoming_caller_name)).getText().toString());

		screen.findViewById(R.id.accept).performClick();
		Intent incall = FieldTestSupport.awaitStarted(app, IncallActivity.class);
		assertNotNull(incall);
		assertFalse(incall.getBooleanExtra("VideoEnabled", true));
		assertEquals(LinphoneCall.State.StreamsRunning, first.getState());
		assertTrue(screen.isFinishing());
		CallManager.getCore().terminateCall(first);

		LinphoneCall second = CallManager.getCore().receiveCall("13800000044", false);
		screen = Robolectric.buildActivity(IncomingCallActivity.class, FieldTestSupport.awaitStarted(app, IncomingCallActivity.class))
				.setup().get();
		screen.findViewById(R.id.hangUp).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(CallInfo.OpType.REJECT, RhtxService.getInstance().callInfo.opType);
		assertEquals(0, CallManager.getCore().getCallsNb());
		assertEquals(LinphoneCall.State.CallEnd, second.getState());
	}
}
