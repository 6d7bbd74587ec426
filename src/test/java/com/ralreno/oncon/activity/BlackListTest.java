package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;

/**
 * Blacklist: with nobody blocked the screen says so; a blocked number then is listed under the
 * name the phone's contacts give it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlackListTest {
	static final String ME = "13800000097";
	static final String BLOCKED = "13700000098";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9091, 9102, 9110);
		server.addPlugin("bl", "Blacklist", "c9", "Social", false, "plugin://com.ralreno.oncon.activity.BlackListActivity", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void blockedNumberIsListedByItsContactName() throws Exception {
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "Zhang San", BLOCKED, "ZHANG SAN");
		// opened from its plugin app on the Apps tab
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		AppCentreTest.addApp(app, tabs, "Social", "Blacklist");
		Robolectric.buildActivity(BlackListActivity.class,
				AppCentreTest.openApp(app, tabs, "Blacklist", BlackListActivity.class)).setup();
		final String none = app.getString(R.string.no_data);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return none.equals(EnterpriseTest.latestToastText());
			}
		}));

		server.block(ME, BLOCKED);
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class,
				AppCentreTest.openApp(app, tabs, "Blacklist", BlackListActivity.class)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.black_list);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		}));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Zhang San", ((TextView) row.findViewById(R.id.name)).getText().toString());
	}
}
