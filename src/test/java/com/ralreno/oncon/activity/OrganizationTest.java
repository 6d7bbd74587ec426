package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.service.SynService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.AccountMeta;
import unnamed.AddressBookApi;
import unnamed.AppCacheEntry;
import unnamed.Employee;
import unnamed.MemberDao;
import unnamed.OrganizationDao;
import unnamed.UserSession;

/**
 * Organisation: the enterprise contacts are downloaded from the sync screen, then the enterprise,
 * its departments and a department's members are browsed; a member added later comes with the
 * next sync.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrganizationTest {
	static final String MOBILE = "13800000025";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9110);
		FieldTestSupport.registerAndLogIn(app, server, MOBILE);
		UserSession.getInstance().setImPassword("secret");
		UserSession.getInstance().setSyncMode("0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Starts the contacts sync service that the app asked the system for (a login's delayed start of
	 * the call service may come in between).
	 */
	public static ServiceController<SynService> startSync(Application app) {
		Intent service;
		do {
			service = shadowOf(app).getNextStartedService();
			assertNotNull(service);
		} while (!SynService.class.getName().equals(service.getComponent().getClassName()));
		return Robolectric.buildService(SynService.class, service).create().startCommand(0, 1);
	}

	/** Waits until the sync has ended, then destroys the service that stopped itself, as the system does. */
	public static void endSync(ServiceController<SynService> service) throws Exception {
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !SynService.syncRunning;
			}
		}));
		service.destroy();
	}

	@Test
	public void syncedEnterpriseIsBrowsedToADepartmentsMembers() throws Exception {
		AddressBookApi book = new AddressBookApi(app);
		final String code = book.createCompany("Acme Org", "023", "", "png", "", "1", MOBILE, "", "").getString("enter_code");
		String sales = book.createDepartment("Sales", "0", code, MOBILE, "1").getString("dept_id");
		Employee lei = new Employee();
		lei.name = "Li Lei";
		lei.mobile = "13800000026";
		book.addMembers(java.util.Collections.singletonList(lei), sales, code, MOBILE);

		SynEnterContactActivity sync = Robolectric.buildActivity(SynEnterContactActivity.class).setup().get();
		sync.findViewById(R.id.syn_enter_contact_RL).performClick();
		ServiceController<SynService> service = startSync(app);
		shadowOf(Looper.getMainLooper()).idle();
		// a second tap while it runs is refused
		sync.findViewById(R.id.syn_enter_contact_full_RL).performClick();
		assertEquals(app.getString(R.string.syn_enter_contact_ing), EnterpriseTest.latestToastText());
		final OrganizationDao orgs = new OrganizationDao(MOBILE);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return orgs.listOrganizations().size() == 1;
			}
		}));
		endSync(service);
		AccountMeta org = orgs.listOrganizations().get(0);
		assertEquals(code, org.menuJson);
		assertEquals("Acme Org", org.avatar);

		OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
		ListView rows = (ListView) home.findViewById(R.id.org_listview);
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof AccountMeta && code.equals(((AccountMeta) item).menuJson)) {
				row = i;
			}
		}
		rows.performItemClick(null, row, row);
		Intent enterprise = FieldTestSupport.awaitStarted(app, DepartmentActivity.class);
		assertEquals("Acme Org", enterprise.getStringExtra("org_enter_name"));
		DepartmentActivity depts = Robolectric.buildActivity(DepartmentActivity.class, enterprise).setup().get();
		ListView list = (ListView) depts.findViewById(R.id.dep_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = FieldTestSupport.awaitStarted(app, MemberActivity.class);
		assertNotNull(open);
		MemberActivity members = Robolectric.buildActivity(MemberActivity.class, open).setup().get();
		ListView people = (ListView) members.findViewById(R.id.mem_listview);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("Li Lei", ((AppCacheEntry) people.getAdapter().getItem(0)).name);

		// a member added after that sync arrives with the next one
		Employee mei = new Employee();
		mei.name = "Han Mei";
		mei.mobile = "13800000027";
		book.addMembers(java.util.Collections.singletonList(mei), sales, code, MOBILE);
		sync.findViewById(R.id.syn_enter_contact_RL).performClick();
		service = startSync(app);
		final MemberDao stored = new MemberDao(MOBILE);
		final String salesId = sales;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return stored.findMembersByEnterAndDept(code, salesId).size() == 2;
			}
		}));
		endSync(service);
		MemberActivity again = Robolectric.buildActivity(MemberActivity.class, open).setup().get();
		assertEquals(2, ((ListView) again.findViewById(R.id.mem_listview)).getAdapter().getCount());
	}
}
