package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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

import java.util.ArrayList;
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
import unnamed.RecommendItem;

/**
 * App centre, from the Apps tab: the recommended apps are listed, the apps of a class are listed,
 * one is opened and added, then deleted from my apps.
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
		server = FieldTestSupport.startServer(9091, 9102, 9110);
		server.addApp("a1", "Notes", "c1", "Office", true);
		server.addApp("a2", "Mail", "c1", "Office", false);
		server.addApp("a3", "Maps", "c2", "Travel", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void showAppsTab(FragmentMainActivity tabs) {
		tabs.findViewById(R.id.main_tab_app).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the class on the Apps tab and waits until it lists the app; the list. */
	private static ListView openClass(Application app, FragmentMainActivity tabs, final String className,
			final String appName) throws Exception {
		showAppsTab(tabs);
		final LinearLayout classes = (LinearLayout) tabs.findViewById(R.id.appclasslistLayout);
		final View[] icon = new View[1];
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				for (int i = 0; i < classes.getChildCount(); i++) {
					ArrayList<View> found = new ArrayList<View>();
					classes.getChildAt(i).findViewsWithText(found, className, View.FIND_VIEWS_WITH_TEXT);
					if (!found.isEmpty()) {
						icon[0] = classes.getChildAt(i);
					}
				}
				return icon[0] != null;
			}
		}));
		icon[0].performClick();
		MoreAppByClassActivity byClass = Robolectric.buildActivity(MoreAppByClassActivity.class,
				FieldTestSupport.awaitStarted(app, MoreAppByClassActivity.class)).setup().get();
		final ListView list = ((ElasticScrollView) byClass.findViewById(R.id.elastsv)).listView;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return row(list, appName) >= 0;
			}
		}));
		return list;
	}

	private static int row(ListView list, String appName) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof AppInfo && appName.equals(((AppInfo) list.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds the app from its detail, reached through its class on the Apps tab; the detail. */
	public static MoreAppDetailActivity addApp(final Application app, FragmentMainActivity tabs, String className,
			String appName) throws Exception {
		ListView list = openClass(app, tabs, className, appName);
		int row = row(list, appName);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		final MoreAppDetailActivity detail = Robolectric.buildActivity(MoreAppDetailActivity.class,
				FieldTestSupport.awaitStarted(app, MoreAppDetailActivity.class)).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return ((TextView) detail.findViewById(R.id.appcenter_more_app_detail_intro_value)).getText().length() > 0;
			}
		}));
		detail.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return app.getString(R.string.moreapp_buy_seccuss).equals(EnterpriseTest.latestToastText());
			}
		}));
		return detail;
	}

	/** The grid of my apps on the Apps tab, once it shows the app, and the app's position in it. */
	private static Object[] myApp(FragmentMainActivity tabs, final String appName) throws Exception {
		final LinearLayout mine = (LinearLayout) tabs.findViewById(R.id.appcenterappLayout);
		final Object[] found = new Object[2];
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				for (int i = 0; i < mine.getChildCount(); i++) {
					if (mine.getChildAt(i) instanceof ExpandableListView) {
						ExpandableListView groups = (ExpandableListView) mine.getChildAt(i);
						GridView grid = FieldTestSupport.first(groups.getExpandableListAdapter().getGroupView(0, false, null, groups), GridView.class);
						for (int j = 0; j < grid.getAdapter().getCount(); j++) {
							if (appName.equals(((AppInfo) grid.getAdapter().getItem(j)).name)) {
								found[0] = grid;
								found[1] = j;
							}
						}
					}
				}
				return found[0] != null;
			}
		}));
		return found;
	}

	/** Taps an app in my apps on the Apps tab (added before: addApp); the intent of the screen it starts. */
	public static Intent openApp(Application app, FragmentMainActivity tabs, String appName, Class<?> screen) throws Exception {
		showAppsTab(tabs);
		Object[] found = myApp(tabs, appName);
		GridView grid = (GridView) found[0];
		int position = (Integer) found[1];
		grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
		Intent open = FieldTestSupport.awaitStarted(app, screen);
		assertTrue("the app did not open " + screen.getSimpleName(), open != null);
		return open;
	}

	@Test
	public void recommendedAppsAreListedAndAnAppOfAClassIsOpenedAddedAndDeleted() throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		// the Apps tab lists the recommended apps
		showAppsTab(tabs);
		final ListView recommended = (ListView) tabs.findViewById(R.id.recommend_ELV);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return recommended.getAdapter() != null && recommended.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("Notes", ((RecommendItem) recommended.getAdapter().getItem(0)).name);

		// a class lists its apps; one is opened and added
		ListView office = openClass(app, tabs, "Office", "Mail");
		assertEquals(Arrays.asList("Notes", "Mail"), Arrays.asList(((AppInfo) office.getAdapter().getItem(0)).name,
				((AppInfo) office.getAdapter().getItem(1)).name));
		MoreAppDetailActivity detail = addApp(app, tabs, "Office", "Mail");
		assertEquals("Mail for everyone", ((TextView) detail.findViewById(R.id.appcenter_more_app_detail_intro_value)).getText().toString());
		assertEquals("2026-01-01", ((TextView) detail.findViewById(R.id.appcenter_more_app_detail_releasedate_d)).getText().toString());
		assertEquals(Arrays.asList("a2"), server.myApps(ME));

		// my apps on the Apps tab: a long press deletes it
		Object[] found = myApp(tabs, "Mail");
		GridView grid = (GridView) found[0];
		int position = (Integer) found[1];
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return server.myApps(ME).isEmpty()
						&& app.getString(R.string.delete_app_seccess).equals(EnterpriseTest.latestToastText());
			}
		}));
	}

	/** The apps of the tab, once it lists count of them. */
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
	public void theClassPagesGoRound() throws Exception {
		FieldTestSupport.registerAndLogIn(app, server, ME);
		// no screen of the main tabs opens this one
		final MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.tabTitles.contains("Travel");
			}
		}));
		// the second page, shown first, holds the recommended apps only
		assertEquals(screen.getString(R.string.appcenter_recommend_app), screen.tabTitles.get(1));
		awaitTab(screen, 1, 1);
		// the first page repeats the last class and the last the recommended apps, and swiping onto
		// either shows the page it repeats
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
	}
}
