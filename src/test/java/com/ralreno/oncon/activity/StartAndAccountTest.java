package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;
import com.ralreno.oncon.widget.EditableSpinner;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.ContactApi;
import unnamed.UserSession;
import unnamed.XmppSession;

/**
 * Start and account screens: the first start goes through the guide to login, a registered
 * account logs in to the main tabs and to IM while a wrong password is refused, and a gesture lock is set
 * and then unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartAndAccountTest {
	private Application app;
	private ApiServer server;
	private ImServer im;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// statics outlive a test's application; a new process starts without them
		UserSession.getInstance().release();
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (im != null) {
			XmppSession.releaseInstance();
			im.stop();
		}
	}

	@Test
	public void firstStartShowsTheGuideThenLogin() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent guide = FieldTestSupport.awaitStarted(app, UserGuideActivity.class);
		assertNotNull(guide);

		UserGuideActivity guideScreen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
		guideScreen.findViewById(R.id.guide_LL).performClick();
		assertNotNull(FieldTestSupport.awaitStarted(app, LoginActivity.class));
		assertTrue(guideScreen.isFinishing());

		// the guide is shown once: the next start goes straight to login
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertNotNull(FieldTestSupport.awaitStarted(app, LoginActivity.class));
	}

	private LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditableSpinner) login.findViewById(R.id.login_ES_username)).setInputText(mobile);
		((EditText) login.findViewById(R.id.login_ET_password)).setText(password);
		login.findViewById(R.id.login_TV_Btn_login).performClick();
		return login;
	}

	/** The text of the latest toast: the app's toasts show their text in their own view (AppUtils.makeResultToast). */
	private static String latestToastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.group_op_result_text)).getText().toString();
	}

	@Test
	public void registeredAccountLogsInToTheMainTabsAndImAndWrongPasswordIsRefused() throws Exception {
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
		final String mobile = "13800000011";
		// the IM server holds the same account; the app's connection goes to its port
		im = ImServer.start(mobile, "secret");
		XmppSession.getInstance().connection.setDomainPort(ImServer.DOMAIN, im.port);

		ContactApi api = new ContactApi(app);
		assertEquals("0", api.sendVerifyCode(mobile).code);
		assertEquals("0", api.registerByMobile(mobile, server.verifyCode(mobile)).code);
		assertEquals("0", api.updatePassword(mobile, "", "secret", ""));

		LoginActivity refused = logIn(mobile, "wrong");
		long end = System.currentTimeMillis() + 20000;
		while (!"wrong password".equals(latestToastText()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("wrong password", latestToastText());
		assertFalse(refused.isFinishing());

		FieldTestSupport.logIn(app, im, mobile);
		assertEquals(mobile, UserSession.getInstance().username);
		assertEquals(mobile, ConnectionManager.getInstance().getUsername());
	}

	/** Draws a pattern through the given cells (row, column pairs) on a 300 x 300 pattern view. */
	private static void draw(LockPatternView view, int... cells) {
		view.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cells[i + 1] * 100 + 50, cells[i] * 100 + 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void gestureLockIsSetThenUnlocks() throws Exception {
		GestureLockSetActivity settings = Robolectric.buildActivity(GestureLockSetActivity.class).setup().get();
		settings.findViewById(R.id.gestruelock_openclose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(FieldTestSupport.awaitStarted(app, LockPatternActivity.class));
		assertEquals(0, GestureLockSetActivity.getHandLockType());

		// no pattern yet: it is drawn, then confirmed
		ActivityController<LockPatternActivity> setting = Robolectric.buildActivity(LockPatternActivity.class).setup();
		LockPatternView view = (LockPatternView) setting.get().findViewById(R.id.lpv_lock);
		TextView memo = (TextView) setting.get().findViewById(R.id.memo);
		assertEquals(app.getString(R.string.f_set_pwd), memo.getText().toString());
		draw(view, 0, 0, 0, 1, 0, 2, 1, 2);
		assertEquals(app.getString(R.string.f_confirm_new_pwd), memo.getText().toString());
		draw(view, 0, 0, 0, 1, 0, 2, 1, 2);
		assertTrue(setting.get().isFinishing());

		// the lock now asks for that pattern and refuses another
		LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class).setup().get();
		view = (LockPatternView) lock.findViewById(R.id.lpv_lock);
		memo = (TextView) lock.findViewById(R.id.memo);
		assertEquals(app.getString(R.string.f_input_pwd), memo.getText().toString());
		draw(view, 0, 0, 1, 1, 2, 2);
		assertEquals(app.getString(R.string.f_pwd_error), memo.getText().toString());
		assertFalse(lock.isFinishing());
		draw(view, 0, 0, 0, 1, 0, 2, 1, 2);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void homeKeyLocksOnlyAnAutomaticLock() throws Exception {
		ScreenOrHomeReceiver.homePressed = false;
		MyApplication.getInstance().appController.putBoolean("isOpenHandLockModel", true);
		MyApplication.getInstance().appController.setLockType(1);
		ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class).setup();
		Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");

		// manual lock (type 1): coming back after Home does not lock
		app.sendBroadcast(home);
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// automatic lock (type 0): coming back after Home shows the lock
		MyApplication.getInstance().appController.setLockType(0);
		app.sendBroadcast(home);
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().resume();
		assertNotNull(FieldTestSupport.awaitStarted(app, LockPatternActivity.class));
		assertFalse(ScreenOrHomeReceiver.homePressed);
	}
}
