package com.ralreno.oncon.activity.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.activity.PhoneContactsProvider;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.AddressBookApi;
import unnamed.UserSession;

/**
 * Import: a phone contact is picked (not none) and imported into the enterprise's root
 * department, where the server keeps it as an employee.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EnterpriseImportTest {
	static final String MOBILE = "13800000023";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, MOBILE);
		// the login starts the call service 10 s later from a background task, which holds the app's
		// other background tasks (AsyncTask) until then
		OrganizationTest.awaitService(app, RhtxService.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pickedPhoneContactBecomesAnEmployee() throws Exception {
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "Han Meimei", "13700000024", "HAN MEIMEI");
		EnterpriseEditTreeActivity tree = EnterpriseTest.createAndOpenTree(app, main, "Acme Import");
		String code = MyApplication.getInstance().appController.getEnterCode();
		tree.findViewById(R.id.importFromContacts).performClick();
		// the department to import into: the enterprise's root
		EnterpriseTest.choose(0);
		Intent open = shadowOf(tree).getNextStartedActivityForResult().intent;
		final EnterpriseImportContactActivity chooser = Robolectric.buildActivity(EnterpriseImportContactActivity.class, open)
				.setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.friend_LV);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		// nobody picked yet
		EnterpriseImportContactActivity.getSelectedList(chooser).getOkButton().performClick();
		assertEquals("您还没有选中联系人", EnterpriseTest.latestToastText());

		list.getAdapter().getView(0, null, list).performClick();
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return chooser.selectedEmployees.size() == 1;
			}
		});
		EnterpriseImportContactActivity.getSelectedList(chooser).getOkButton().performClick();
		assertTrue(EnterpriseTest.awaitFinishing(chooser));
		JSONArray emps = new AddressBookApi(app).getAllDepartmentMembers(code, UserSession.getInstance().token).getJSONArray("data2");
		assertEquals(1, emps.length());
		assertEquals("Han Meimei", emps.getJSONObject(0).getString("emp_name"));
		assertEquals("13700000024", emps.getJSONObject(0).getString("emp_mobile"));
		assertEquals(tree.currentDept.id, emps.getJSONObject(0).getString("dept_id"));
	}
}
