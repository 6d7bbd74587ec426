package com.ralreno.oncon.app.attence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AppCentreTest;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.AddressBookApi;
import unnamed.Employee;
import unnamed.OrganizationDao;

/**
 * Attendance, from its plugin apps on the Apps tab: an employee of the product's enterprise
 * "10000" signs in and out, sending the position and time, encrypted with the app's key, to the
 * attendance server, and sees the time and office it answers; a user of another enterprise signs
 * in at that enterprise's server; a user of "10000" without an employee id is told so and nothing
 * is sent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttendanceTest {
	private static final String ME = "13800000011";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("baidu.location.latitude", "39.915");
		System.setProperty("baidu.location.longitude", "116.404");
		server = FieldTestSupport.startServer(80, 9088, 9091, 9095, 9102, 9110);
		server.setAttendance("attend-key", "Head office");
		server.addPlugin("in", "Sign in", "c5", "Attendance", false, "plugin://" + SignInActivity.class.getName(), "attend-key", "");
		server.addPlugin("out", "Sign out", "c5", "Attendance", false, "plugin://" + SignOutActivity.class.getName(), "attend-key", "");
		FieldTestSupport.register(app, server, ME);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	/** Adds the app on the Apps tab and opens it from my apps there. */
	private <T extends Activity> T open(FragmentMainActivity tabs, String appName, Class<T> screen) throws Exception {
		AppCentreTest.addApp(app, tabs, "Attendance", appName);
		return Robolectric.buildActivity(screen, AppCentreTest.openApp(app, tabs, appName, screen)).setup().get();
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
	public void anEmployeeOfTheProductsEnterpriseSignsInAndOut() throws Exception {
		server.addCompany("10000", "Ralreno", "13900000000");
		AddressBookApi book = new AddressBookApi(app);
		String dept = book.createDepartment("Field", "0", "10000", "13900000000", "1").getString("dept_id");
		Employee alice = new Employee();
		alice.name = "Alice";
		alice.mobile = ME;
		alice.enterId = "E1";
		book.addMembers(Collections.singletonList(alice), dept, "10000", "13900000000");
		FragmentMainActivity tabs = FieldTestSupport.logIn(app, null, ME);
		// the organisation tab's refresh downloads the enterprise contacts
		OrganizationTest.syncFromTab(app, tabs);
		assertEquals(1, new OrganizationDao(ME).listOrganizations().size());

		SignInActivity in = open(tabs, "Sign in", SignInActivity.class);
		assertEquals("Alice", ((TextView) in.findViewById(R.id.signin_TV_name)).getText().toString());
		signAndAwait(in, R.id.signin_TV_signin, R.id.signin_RL_result);
		assertEquals("Head office", ((TextView) in.findViewById(R.id.signin_TV_loc_v)).getText().toString());
		assertEquals(5, ((TextView) in.findViewById(R.id.signin_TV_actualtime_v)).getText().length());

		SignOutActivity out = open(tabs, "Sign out", SignOutActivity.class);
		signAndAwait(out, R.id.signout_TV_signin, R.id.signout_RL_result);
		assertEquals("Head office", ((TextView) out.findViewById(R.id.signout_TV_loc_v)).getText().toString());

		List<JSONObject> signs = server.signs();
		assertEquals(2, signs.size());
		assertEquals("1", signs.get(0).getString("signFlag"));
		assertEquals("2", signs.get(1).getString("signFlag"));
		assertEquals("10000", signs.get(0).getString("corpID"));
		assertEquals("E1", signs.get(0).getString("notesID"));
		assertEquals("116.404", signs.get(0).getString("longitude"));
		assertEquals("39.915", signs.get(1).getString("latitude"));
	}

	@Test
	public void aUserOfAnotherEnterpriseSignsInAtItsServer() throws Exception {
		String code = new AddressBookApi(app).createCompany("Acme", "023", "", "png", "", "1", ME, "", "").getString("enter_code");
		FragmentMainActivity tabs = FieldTestSupport.logIn(app, null, ME);
		SignInActivity in = open(tabs, "Sign in", SignInActivity.class);
		signAndAwait(in, R.id.signin_TV_signin, R.id.signin_RL_result);
		assertEquals("Head office", ((TextView) in.findViewById(R.id.signin_TV_loc_v)).getText().toString());
		JSONObject sign = server.signs().get(0);
		assertEquals(code, sign.getString("corpID"));
		// the other enterprises' server knows the user by mobile
		assertEquals(ME, sign.getString("notesID"));
	}

	@Test
	public void signInWithoutEmployeeIdIsRefused() throws Exception {
		server.addCompany("10000", "Ralreno", ME);
		SignInActivity in = open(FieldTestSupport.logIn(app, null, ME), "Sign in", SignInActivity.class);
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
