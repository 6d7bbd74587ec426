package com.ralreno.oncon.app.contact.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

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

import server.ApiServer;
import unnamed.CustomerApi;
import unnamed.CustomerItem;

/** Customers of a department: one is added (a nickname is required), shown, then edited. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CustomerTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9088);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONArray customersOf(String deptId) throws Exception {
		return new CustomerApi(app).listCustomerDept(deptId).getJSONArray("custs");
	}

	@Test
	public void customerIsAddedShownAndEdited() throws Exception {
		Intent add = new Intent(app, CustomerAddActivity.class).putExtra("dept_id", "7").putExtra("dept_name", "Sales");
		CustomerAddActivity form = Robolectric.buildActivity(CustomerAddActivity.class, add).setup().get();
		form.nameEdit.setText("Han Meimei");
		form.mobileEdit.setText("13900000001");
		form.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.empty_nickname), EnterpriseTest.latestToastText());
		form.nicknameEdit.setText("Mei");
		form.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(form));
		JSONObject stored = customersOf("7").getJSONObject(0);
		assertEquals("Han Meimei", stored.getString("client_name"));
		assertEquals("13900000001", stored.getString("mphone"));
		assertEquals(app.getString(R.string.detail_man), stored.getString("client_sex"));

		CustomerItem item = new CustomerItem();
		item.clientId = stored.getString("client_id");
		item.name = stored.getString("client_name");
		item.nickname = stored.getString("client_nickname");
		item.mobile = stored.getString("mphone");
		item.sex = stored.getString("client_sex");
		item.email = "";
		item.deptId = "7";
		Intent show = new Intent(app, CustomerDetailActivity.class).putExtra("employee_key", item).putExtra("dept_id", "7");
		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, show).setup().get();
		assertEquals("Han Meimei", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());

		Intent edit = new Intent(app, CustomerEditActivity.class).putExtra("employee_key", item).putExtra("dept_id", "7");
		CustomerEditActivity editor = Robolectric.buildActivity(CustomerEditActivity.class, edit).setup().get();
		assertEquals("Mei", editor.nicknameEdit.getText().toString());
		editor.nameEdit.setText("Han Mei");
		editor.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(editor));
		JSONArray after = customersOf("7");
		assertEquals(1, after.length());
		assertEquals("Han Mei", after.getJSONObject(0).getString("client_name"));
	}
}
