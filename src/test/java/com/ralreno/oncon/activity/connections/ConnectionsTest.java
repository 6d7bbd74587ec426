package com.ralreno.oncon.activity.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.PickerDialog;

/**
 * Connections: the user's first-degree connections are browsed and one is opened and reported;
 * the second degree is filtered by company; the privacy setting is changed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectionsTest {
	static final String ME = "13800000090";
	static final String FRIEND = "13700000091";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(443, 9088, 9091, 9102, 9110);
		FieldTestSupport.registerAndLogIn(app, server, ME);
		server.connect(ME, FRIEND);
		server.connect(FRIEND, "13700000092");
		server.connect(FRIEND, "13700000093");
		server.setCard(FRIEND, "Zhang San", "Acme", "North School", "Engineer", "Chongqing");
		server.setCard("13700000092", "Li Si", "Acme", "North School", "Clerk", "Chongqing");
		server.setCard("13700000093", "Wang Wu", "Globex", "South School", "Manager", "Chengdu");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ListView awaitRows(final CommonRefreshListActivity screen, final int rows) throws Exception {
		final ListView list = FieldTestSupport.first(screen.refreshListView, ListView.class);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.connectionsList != null && screen.connectionsList.size() == rows;
			}
		}));
		return list;
	}

	@Test
	public void firstDegreeIsOpenedAndReportedSecondDegreeFiltered() throws Exception {
		// opened from the friend circle's "my circle", which nothing in the main tabs opens
		ConnectionsMainActivity main = Robolectric.buildActivity(ConnectionsMainActivity.class).setup().get();
		main.findViewById(R.id.activity_connections_dist1).performClick();
		Intent open = FieldTestSupport.awaitStarted(app, ConnectionsDistOneActivity.class);
		ConnectionsDistOneActivity one = Robolectric.buildActivity(ConnectionsDistOneActivity.class, open).setup().get();
		ListView list = awaitRows(one, 1);
		assertEquals("Zhang San", one.connectionsList.get(0).name);

		list.performItemClick(null, 0, 0);
		Intent detail = FieldTestSupport.awaitStarted(app, ConnectionsDetailActivity.class);
		final ConnectionsDetailActivity card = Robolectric.buildActivity(ConnectionsDetailActivity.class, detail).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return FRIEND.equals(ConnectionsDetailActivity.getMobile(card));
			}
		}));
		assertEquals("Acme Engineer", ((TextView) card.findViewById(R.id.connections_detail_work)).getText().toString());

		// the card's title menu, its last item "report"
		card.findViewById(R.id.common_title_TV_right).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu).performClick();
		ComplainActivity report = Robolectric.buildActivity(ComplainActivity.class,
				FieldTestSupport.awaitStarted(app, ComplainActivity.class)).setup().get();
		// no reason given yet
		report.findViewById(R.id.menu_bar_right_btn).performClick();
		assertEquals(app.getString(R.string.please_input_complain_reason), ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.other_complain_reason)).setText("sends adverts");
		report.findViewById(R.id.menu_bar_right_btn).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(report));
		JSONObject made = server.reports().get(0);
		assertEquals(ME, made.getString("mobile"));
		assertEquals(FRIEND, made.getString("rmobile"));
		assertEquals("sends adverts", made.getString("other"));

		main.findViewById(R.id.activity_connections_dist2).performClick();
		ConnectionsDistTwoActivity two = Robolectric.buildActivity(ConnectionsDistTwoActivity.class,
				FieldTestSupport.awaitStarted(app, ConnectionsDistTwoActivity.class)).setup().get();
		awaitRows(two, 2);
		two.findViewById(R.id.filter_company_btn).performClick();
		final Dialog[] shown = new Dialog[1];
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				shown[0] = ShadowDialog.getLatestDialog();
				return shown[0] instanceof PickerDialog && shown[0].isShowing();
			}
		}));
		ListView options = ((PickerDialog) shown[0]).listView;
		assertEquals(3, options.getAdapter().getCount());
		options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
		awaitRows(two, 1);
		assertEquals("Wang Wu", two.connectionsList.get(0).name);
	}

	@Test
	public void privacySettingIsLoadedAndChanged() throws Exception {
		// nothing in the app opens the privacy screen
		PrivateConfigActivity privacy = Robolectric.buildActivity(PrivateConfigActivity.class).setup().get();
		final ListView cards = (ListView) privacy.findViewById(R.id.private_config_personal_info);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return cards.getCheckedItemPosition() == 0;
			}
		}));
		cards.performItemClick(null, 2, 2);
		final String saved = app.getString(R.string.success);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return saved.equals(EnterpriseTest.latestToastText());
			}
		}));
		assertEquals("3", server.secret(ME).getString("pinfo"));
	}
}
