package com.ralreno.oncon.application;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collection;
import java.util.List;

import com.ralreno.oncon.app.FieldTestSupport;

import server.ApiServer;
import unnamed.CallStateListener;
import unnamed.FriendChangeObserver;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyApplicationTest {

	@Before
	public void dropSessionOfEarlierTest() {
		// statics outlive a test's application; a new process starts without them
		UserSession.getInstance().release();
	}

	@Test
	public void startRegistersContactObserverAndCallStateListener() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());

		Collection<ContentObserver> observers = shadowOf(app.getContentResolver())
				.getContentObservers(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		assertEquals(1, observers.size());
		ContentObserver observer = observers.iterator().next();
		assertTrue(observer instanceof FriendChangeObserver);

		// a change of the phone's contacts reaches the app as a broadcast
		observer.dispatchChange(false, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("ONCON_FRIEND_CHANGED", sent.get(sent.size() - 1).getAction());

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(shadowOf(tm).getListener() instanceof CallStateListener);
	}

	@Test
	public void sessionSavedAtLoginIsReadBackAfterRestart() throws Exception {
		ApiServer server = FieldTestSupport.startServer(9088, 9091, 9102, 9110);
		try {
			FieldTestSupport.registerAndLogIn(RuntimeEnvironment.getApplication(), server, "13800000001");
			UserSession session = UserSession.getInstance();
			assertEquals(server.accountField("13800000001", "sessionId"), session.sessionId);

			// a restart loses the object; the next start reads the session from storage
			session.release();
			UserSession restored = UserSession.getInstance();
			assertNotSame(session, restored);
			assertEquals("13800000001", restored.username);
			assertEquals("13800000001", restored.account);
			assertNotEquals("", restored.password);
			assertEquals(session.password, restored.password);
			assertEquals(session.getCountryCode(), restored.getCountryCode());
			assertEquals(session.sessionId, restored.sessionId);
			assertEquals("13800000001", restored.imUsername);
		} finally {
			server.stop();
		}
	}
}
