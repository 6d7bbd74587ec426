package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.AppInfo;
import unnamed.UserSession;

/**
 * App centre: the recommended apps and the apps of a class are listed, one is opened and added,
 * then deleted from my apps.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppCentreTest {
	private static final String ME = "13800000101";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(ME);
		UserSession.getInstance().mobile = ME;
		UserSession.getInstance().sessionId = ME;
		UserSession.getInstance().sessionKey = ME;
		server = FieldTestSupport.startServer(9091, 9102, 9110);
		server.addApp("a1", "Notes", "c1", "Office", true);
		server.addApp("a2", "Mail", "c1", "Office", false);
		server.addApp("a3", "Maps", "c2", "Travel", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the tab to list count apps. */
	private static ListView awaitTab(final MoreAppActivity screen, final int tab, final int count) throws Exception {
		final ListView list = ((ElasticScrollView) screen.tabViewList.get(tab)).listView;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		}));
		return list;
	}

	@Test
	public void appIsListedByClassOpenedAddedAndDeleted() throws Exception {
		final MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.tabTitles.contains("Office");
			}
		}));
		// the second tab, shown first, holds the recommended apps only
		assertEquals(screen.getString(R.string.appcenter_recommend_app), screen.tabTitles.get(1));
		awaitTab(screen, 1, 1);
		// the pages go round: the first repeats the last class and the last the recommended apps,
		// and swiping onto either shows the page it repeats
		ViewPager pager = MoreAppActivity.getViewPager(screen);
		int last = screen.tabTitles.size() - 1;
		assertEquals(Arrays.asList(screen.tabTitles.get(last - 1), screen.tabTitles.get(1)),
				Arrays.asList(screen.tabTitles.get(0), screen.tabTitles.get(last)));
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last - 1, pager.getCurrentItem());
		pager.setCurrentItem(last);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		int office = screen.tabTitles.indexOf("Office");
		MoreAppActivity.getViewPager(screen).setCurrentItem(office);
		ListView list = awaitTab(screen, office, 2);
		assertEquals(Arrays.asList("Notes", "Mail"), Arrays.asList(((AppInfo) list.getAdapter().getItem(0)).name,
				((AppInfo) list.getAdapter().getItem(1)).name));

		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(MoreAppDetailActivity.class.getName(), open.getComponent().getClassName());
		final MoreAppDetailActivity detail = Robolectric.buildActivity(MoreAppDetailActivity.class, open).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Mail for everyone".equals(((TextView) detail.findViewById(R.id.appcenter_more_app_detail_intro_value)).getText().toString());
			}
		}));
		detail.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return app.getString(R.string.moreapp_buy_seccuss).equals(EnterpriseTest.latestToastText());
			}
		}));
		assertEquals(Arrays.asList("a2"), server.myApps(ME));

		// my apps in the app centre: a long press deletes it
		final AppCenterNewActivity centre = Robolectric.buildActivity(AppCenterNewActivity.class).setup().get();
		final LinearLayout mine = (LinearLayout) centre.findViewById(R.id.appcenterappLayout);
		final GridView[] grid = new GridView[1];
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				for (int i = 0; i < mine.getChildCount(); i++) {
					if (mine.getChildAt(i) instanceof ExpandableListView) {
						ExpandableListView groups = (ExpandableListView) mine.getChildAt(i);
						View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
						grid[0] = FieldTestSupport.first(group, GridView.class);
					}
				}
				return grid[0] != null && grid[0].getAdapter().getCount() == 1;
			}
		}));
		View item = grid[0].getAdapter().getView(0, null, grid[0]);
		grid[0].getOnItemLongClickListener().onItemLongClick(grid[0], item, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return server.myApps(ME).isEmpty()
						&& app.getString(R.string.delete_app_seccess).equals(EnterpriseTest.latestToastText());
			}
		}));
	}
}
