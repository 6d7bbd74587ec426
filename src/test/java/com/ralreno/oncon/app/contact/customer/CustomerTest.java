package com.ralreno.oncon.app.contact.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.sip.util.RhtxService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;
import unnamed.CustomerApi;
import unnamed.CustomerItem;

/**
 * Customers, from the organisation tab's "My customers": one is added (a nickname is required),
 * listed and shown, then edited.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CustomerTest {
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, "13800000061");
		// the login starts the call service 10 s later from a background task, which holds the app's
		// other background tasks (AsyncTask) until then
		OrganizationTest.awaitService(app, RhtxService.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONArray customersOf(String deptId) throws Exception {
		return new CustomerApi(app).listCustomerDept(deptId).getJSONArray("custs");
	}

	/** Hands the finished screen's result back to the one that started it, as the system does. */
	private static void returnTo(Activity caller, ShadowActivity.IntentForResult started, Activity done) {
		shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void customerIsAddedShownAndEdited() throws Exception {
		EnterpriseTest.openCategory(app, main, "1").findViewById(R.id.create_btn).performClick();
		final OrgActivity customers = EnterpriseTest.open(app, OrgActivity.class);
		customers.findViewById(R.id.common_title_TV_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(customers).getNextStartedActivityForResult();
		CustomerAddActivity form = Robolectric.buildActivity(CustomerAddActivity.class, add.intent).setup().get();
		form.nameEdit.setText("Han Meimei");
		form.mobileEdit.setText("13900000001");
		form.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.empty_nickname), EnterpriseTest.latestToastText());
		form.nicknameEdit.setText("Mei");
		form.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(form));
		JSONObject stored = customersOf("").getJSONObject(0);
		assertEquals("Han Meimei", stored.getString("client_name"));
		assertEquals("13900000001", stored.getString("mphone"));
		assertEquals(app.getString(R.string.detail_man), stored.getString("client_sex"));

		// the list reloads with the new customer, which opens its detail
		returnTo(customers, add, form);
		final ListView list = (ListView) customers.findViewById(R.id.list);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof CustomerItem;
			}
		}));
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult show = shadowOf(customers).getNextStartedActivityForResult();
		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, show.intent).setup().get();
		assertEquals("Han Meimei", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());

		detail.findViewById(R.id.common_title_TV_right).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		CustomerEditActivity editor = Robolectric.buildActivity(CustomerEditActivity.class, edit).setup().get();
		assertEquals("Mei", editor.nicknameEdit.getText().toString());
		editor.nameEdit.setText("Han Mei");
		editor.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(editor));
		JSONArray after = customersOf("");
		assertEquals(1, after.length());
		assertEquals("Han Mei", after.getJSONObject(0).getString("client_name"));
	}
}
