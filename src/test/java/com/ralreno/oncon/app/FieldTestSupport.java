package com.ralreno.oncon.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import server.ApiServer;
import unnamed.ContactApi;
import unnamed.UserSession;

/** Shared by the call, location, attendance and conference tests (and others): the API stand-in and waiting on the main looper. */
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

	/**
	 * Registers the mobile on the API stand-in with the password "secret", logs it in, and leaves
	 * the app's session as the login screen would.
	 */
	public static void registerAndLogIn(Application app, ApiServer server, String mobile) throws Exception {
		ContactApi api = new ContactApi(app);
		api.sendVerifyCode(mobile);
		api.registerByMobile(mobile, server.verifyCode(mobile));
		api.updatePassword(mobile, "", "secret", "");
		JSONObject login = api.login(mobile, "secret", "", 20000);
		UserSession.getInstance().setUsername(mobile);
		UserSession.getInstance().setMobile(mobile);
		UserSession.getInstance().setSessionId(login.getString("sessionId"));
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
