package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.service.SynService;
import com.ralreno.oncon.widget.SearchBar;

import java.util.Collections;
import java.util.List;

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
import unnamed.FloatingButton;
import unnamed.MemberDao;
import unnamed.OrganizationDao;
import unnamed.SubButton;

/**
 * Organisation: the enterprise contacts are downloaded from the organisation tab, then the
 * enterprise, its departments and a department's members are browsed; a member opens its detail
 * and lands among the top contacts; a member added later comes with the next sync.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrganizationTest {
	static final String MOBILE = "13800000025";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, MOBILE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The latest start of the service that the app asked for, waited for up to 20 s. */
	public static Intent awaitService(final Application app, final Class<?> service) throws Exception {
		final Intent[] found = new Intent[1];
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				List<Intent> started = shadowOf(app).getAllStartedServices();
				for (int i = started.size() - 1; i >= 0 && found[0] == null; i--) {
					if (service.getName().equals(started.get(i).getComponent().getClassName())) {
						found[0] = started.get(i);
					}
				}
				return found[0] != null;
			}
		});
		assertNotNull(service.getSimpleName() + " not started", found[0]);
		return found[0];
	}

	/** Opens the organisation tab's floating menu and taps its item that shows the icon. */
	public static void tapMenu(FragmentMainActivity main, int icon) {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup top = (ViewGroup) main.findViewById(R.id.main_fragment_container).findViewById(R.id.topLayout_FL);
		FieldTestSupport.first(top, FloatingButton.class).performClick();
		for (int i = 0; i < top.getChildCount(); i++) {
			if (top.getChildAt(i) instanceof SubButton) {
				ImageView item = (ImageView) ((SubButton) top.getChildAt(i)).getChildAt(0);
				if (shadowOf(item.getDrawable()).getCreatedFromResId() == icon) {
					item.performClick();
					return;
				}
			}
		}
		fail("no menu item with that icon");
	}

	/**
	 * The organisation tab's refresh: the system starts the sync service that it asked for, the app
	 * asks before it downloads the enterprise contacts, and the download ends; the service that
	 * stopped itself is then destroyed, as the system does.
	 */
	public static void syncFromTab(Application app, FragmentMainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearStartedServices();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_left).performClick();
		ServiceController<SynService> sync = Robolectric.buildService(SynService.class, awaitService(app, SynService.class))
				.create().startCommand(0, 1);
		AlertDialog ask = EnterpriseTest.awaitDialog();
		assertNotNull(ask);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !SynService.syncRunning;
			}
		}));
		sync.destroy();
	}

	/**
	 * The user's enterprise "Acme Org" with a department holding the member is put on the API
	 * stand-in; the organisation tab's refresh downloads it, and the enterprise, the department and
	 * the member are tapped. The member's detail screen that this opens.
	 */
	public static ContactDetailActivity openMember(Application app, FragmentMainActivity main, String me, String name,
			String mobile) throws Exception {
		AddressBookApi book = new AddressBookApi(app);
		final String code = book.createCompany("Acme Org", "023", "", "png", "", "1", me, "", "").getString("enter_code");
		String sales = book.createDepartment("Sales", "0", code, me, "1").getString("dept_id");
		Employee member = new Employee();
		member.name = name;
		member.mobile = mobile;
		book.addMembers(Collections.singletonList(member), sales, code, me);

		syncFromTab(app, main);
		final ListView rows = (ListView) main.findViewById(R.id.main_fragment_container).findViewById(R.id.org_listview);
		final int[] row = { -1 };
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				for (int i = 0; i < rows.getAdapter().getCount(); i++) {
					Object item = rows.getAdapter().getItem(i);
					if (item instanceof AccountMeta && code.equals(((AccountMeta) item).enterCode)) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			}
		}));
		rows.performItemClick(null, row[0], row[0]);
		Intent enterprise = FieldTestSupport.awaitStarted(app, DepartmentActivity.class);
		assertEquals("Acme Org", enterprise.getStringExtra("org_enter_name"));
		DepartmentActivity depts = Robolectric.buildActivity(DepartmentActivity.class, enterprise).setup().get();
		ListView list = (ListView) depts.findViewById(R.id.dep_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		MemberActivity members = Robolectric.buildActivity(MemberActivity.class,
				FieldTestSupport.awaitStarted(app, MemberActivity.class)).setup().get();
		ListView people = (ListView) members.findViewById(R.id.mem_listview);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals(name, ((AppCacheEntry) people.getAdapter().getItem(0)).name);
		people.performItemClick(null, 0, 0);
		Intent detail = FieldTestSupport.awaitStarted(app, ContactDetailActivity.class);
		assertNotNull(detail);
		return Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
	}

	@Test
	public void theTabShowsItsSectionTitles() {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) main.findViewById(R.id.main_fragment_container).findViewById(R.id.org_listview);
		TextView title = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.bigCategory);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(app.getString(R.string.personal_title), title.getText().toString());
	}

	@Test
	public void syncedEnterpriseIsBrowsedToAMemberWhoLandsInTopContacts() throws Exception {
		ContactDetailActivity detail = openMember(app, main, MOBILE, "Li Lei", "13800000026");
		assertEquals("Li Lei", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());

		// the top contacts (常用联系人) list the member from what the tap stored; no screen of the
		// app opens this one
		CurrentActivity tops = Robolectric.buildActivity(CurrentActivity.class).setup().get();
		GridView grid = FieldTestSupport.first(tops.findViewById(R.id.scrolayout), GridView.class);
		assertNotNull(grid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Li Lei", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

		// a member added after that sync arrives with the next one
		AddressBookApi book = new AddressBookApi(app);
		String code = new OrganizationDao(MOBILE).listOrganizations().get(0).enterCode;
		String sales = new MemberDao(MOBILE).findMemberByMobile("13800000026").deptId;
		Employee mei = new Employee();
		mei.name = "Han Mei";
		mei.mobile = "13800000027";
		book.addMembers(Collections.singletonList(mei), sales, code, MOBILE);
		syncFromTab(app, main);
		assertEquals(2, new MemberDao(MOBILE).findMembersByEnterAndDept(code, sales).size());
	}

	@Test
	public void aMemberFoundBySearchAmongManyMatchingDepartmentsIsListedOnce() throws Exception {
		// more than the 50 departments that one query of the search takes
		AddressBookApi book = new AddressBookApi(app);
		String code = book.createCompany("Acme Org", "023", "", "png", "", "1", MOBILE, "", "").getString("enter_code");
		String dept = null;
		for (int i = 1; i <= 51; i++) {
			dept = book.createDepartment("Ops " + i, "0", code, MOBILE, String.valueOf(i)).getString("dept_id");
		}
		Employee member = new Employee();
		member.name = "Ops Li";
		member.mobile = "13800000026";
		book.addMembers(Collections.singletonList(member), dept, code, MOBILE);
		syncFromTab(app, main);

		main.findViewById(R.id.main_msg_container).findViewById(R.id.common_title_TV_right).performClick();
		ContactMsgCenterActivity center = Robolectric.buildActivity(ContactMsgCenterActivity.class,
				FieldTestSupport.awaitStarted(app, ContactMsgCenterActivity.class)).setup().get();
		ViewGroup column = (ViewGroup) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
		((SearchBar) column.getChildAt(1)).searchEdit.setText("Ops");
		center.startSearch();
		final ListView found = ContactMsgCenterActivity.getSearchListView(center);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return found.getAdapter() != null && found.getAdapter().getCount() > 0;
			}
		}));
		assertEquals(1, found.getAdapter().getCount());
	}
}
