package com.ralreno.oncon.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.widget.EditableSpinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ApiServer;
import unnamed.ContactApi;
import unnamed.DatabaseManager;
import unnamed.UserSession;
import unnamed.XmppSession;

/** Shared by the tests: the API stand-in, logging in through the login screen and waiting on the main looper. */
public final class FieldTestSupport {

	private FieldTestSupport() {
	}

	/** Starts the API stand-in on the ports and makes https trust its certificate. */
	public static ApiServer startServer(int... ports) throws Exception {
		KeyStore trust = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(ApiServer.trustStore());
		trust.load(in, "changeit".toCharArray());
		in.close();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		return ApiServer.start(ports);
	}

	/** Something the test waits for while the main looper runs. */
	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Registers the mobile on the API stand-in with the password "secret", as the register screens leave it. */
	public static void register(Application app, ApiServer server, String mobile) throws Exception {
		ContactApi api = new ContactApi(app);
		api.sendVerifyCode(mobile);
		api.registerByMobile(mobile, server.verifyCode(mobile));
		api.updatePassword(mobile, "", "secret", "");
	}

	/**
	 * Logs the registered mobile in as a user does: its number and "secret" typed into
	 * LoginActivity's fields and the login button tapped. Opens the main tabs that the login starts
	 * and, with an IM server (holding the account with that password), waits until the app is
	 * signed in to it from there.
	 */
	public static FragmentMainActivity logIn(Application app, ImServer im, final String mobile) throws Exception {
		// statics outlive a test's application; a new process starts without them
		ImServer.releaseApp();
		UserSession.getInstance().release();
		DatabaseManager.getInstance().databases.clear();
		DatabaseManager.getInstance().accountDatabase = null;
		ownTaskQueue();
		if (im != null) {
			XmppSession.getInstance().connection.setDomainPort(ImServer.DOMAIN, im.port);
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditableSpinner) login.findViewById(R.id.login_ES_username)).setInputText(mobile);
		((EditText) login.findViewById(R.id.login_ET_password)).setText("secret");
		login.findViewById(R.id.login_TV_Btn_login).performClick();
		Intent main = awaitStarted(app, FragmentMainActivity.class);
		if (main == null) {
			throw new AssertionError("the login did not open the main tabs");
		}
		// the IM login begun with the login answer is dropped as the login screen resets the
		// sessions; once it has ended, the main tabs wake the heartbeat, which logs in
		await(new Condition() {
			@Override
			public boolean holds() {
				return ConnectionManager.getInstance().getConnectionStatus() != 2;
			}
		});
		FragmentMainActivity tabs = Robolectric.buildActivity(FragmentMainActivity.class, main).setup().get();
		if (im != null && !await(new Condition() {
			@Override
			public boolean holds() {
				// status 0 once the login has sent its presence: before that prosody, which keeps
				// no offline messages, turns back what is sent to the account
				return ConnectionManager.getInstance().isConnected() && mobile.equals(ConnectionManager.getInstance().getUsername())
						&& ConnectionManager.getInstance().getConnectionStatus() == 0;
			}
		})) {
			throw new AssertionError("the app did not sign in to IM");
		}
		return tabs;
	}

	/**
	 * Runs the app's background tasks (AsyncTask) on a queue of this test's own, as a new process
	 * does, not behind the tasks that earlier tests' logins left on the shared one (each of those
	 * waits 10 s before it starts the call service). Robolectric drops it after each test.
	 */
	public static void ownTaskQueue() {
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
	}

	/** Registers the mobile and logs it in through the login screen, without an IM server; the main tabs. */
	public static FragmentMainActivity registerAndLogIn(Application app, ApiServer server, String mobile) throws Exception {
		register(app, server, mobile);
		return logIn(app, null, mobile);
	}

	/** Runs the main looper until the condition holds, or 20 s pass; true when it held. */
	public static boolean await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the main looper until the app starts a screen of the given class, or 20 s pass. */
	public static Intent awaitStarted(Application app, Class<?> screen) throws Exception {
		return awaitStarted(app, screen, 20000);
	}

	/** Runs the main looper until the app starts a screen of the given class, or the time passes; null then. */
	public static Intent awaitStarted(Application app, Class<?> screen, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** The first view of the type under view (itself included), depth first; null when there is none. */
	public static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
