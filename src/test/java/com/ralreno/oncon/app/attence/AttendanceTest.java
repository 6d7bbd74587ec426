package com.ralreno.oncon.app.attence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * Attendance: signing in and out sends the position and time, encrypted with the app's key, to
 * the attendance server and shows the time and office it answers; a user without an employee id
 * is told so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		System.setProperty("baidu.location.latitude", "39.915");
		System.setProperty("baidu.location.longitude", "116.404");
		server = ApiServer.start(9095);
		server.setAttendance("attend-key", "Head office");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	private static Intent sign(Class<?> screen, String enterId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("enter_code", "10000")
				.putExtra("enter_id", enterId).putExtra("name", "Alice").putExtra("key", "attend-key")
				.putExtra("appid", "attend").putExtra("mobile", "13800000011");
	}

	/** Taps the sign button once the position is in, and waits for the result view. */
	private void signAndAwait(final Activity screen, int button, final int result) throws Exception {
		screen.findViewById(button).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.findViewById(result).getVisibility() == View.VISIBLE;
			}
		}));
	}

	@Test
	public void signInAndOutSendPositionAndTimeAndShowTheAnswer() throws Exception {
		SignInActivity in = Robolectric.buildActivity(SignInActivity.class, sign(SignInActivity.class, "E1")).setup().get();
		assertEquals("Alice", ((TextView) in.findViewById(R.id.signin_TV_name)).getText().toString());
		signAndAwait(in, R.id.signin_TV_signin, R.id.signin_RL_result);
		assertEquals("Head office", ((TextView) in.findViewById(R.id.signin_TV_loc_v)).getText().toString());
		assertEquals(5, ((TextView) in.findViewById(R.id.signin_TV_actualtime_v)).getText().length());

		SignOutActivity out = Robolectric.buildActivity(SignOutActivity.class, sign(SignOutActivity.class, "E1")).setup().get();
		signAndAwait(out, R.id.signout_TV_signin, R.id.signout_RL_result);
		assertEquals("Head office", ((TextView) out.findViewById(R.id.signout_TV_loc_v)).getText().toString());

		List<JSONObject> signs = server.signs();
		assertEquals(2, signs.size());
		assertEquals("1", signs.get(0).getString("signFlag"));
		assertEquals("2", signs.get(1).getString("signFlag"));
		assertEquals("E1", signs.get(0).getString("notesID"));
		assertEquals("116.404", signs.get(0).getString("longitude"));
		assertEquals("39.915", signs.get(1).getString("latitude"));
	}

	@Test
	public void signInWithoutEmployeeIdIsRefused() throws Exception {
		SignInActivity in = Robolectric.buildActivity(SignInActivity.class, sign(SignInActivity.class, "")).setup().get();
		in.findViewById(R.id.signin_TV_signin).performClick();
		final String memo = app.getString(R.string.no_enterid_memo);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				Toast toast = ShadowToast.getLatestToast();
				return toast != null && memo.equals(((TextView) toast.getView().findViewById(R.id.group_op_result_text)).getText().toString());
			}
		}));
		assertTrue(server.signs().isEmpty());
	}
}
