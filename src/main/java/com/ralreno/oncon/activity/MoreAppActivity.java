/*
 * Builds a tabbed app-center browser. A background MoreAppListLoadTask fetches the recommended
 * categories, and message 1 to AppHandler then creates one ElasticScrollView tab per title and
 * attaches the pager adapter. Each tab is keyed by its title string in tabKeys, and that key
 * indexes parallel maps of views, adapters, item lists and next page numbers; buildTabParams turns
 * a tab position into the key and query parameters. Handler messages replace a tab's list (3),
 * append a page (5) or report failure (4), and a page of exactly pageSize items advances the tab's
 * page index and keeps load-more enabled. Package add and remove broadcasts, messages 6 and 7, and
 * detail-screen results update the installed flags of matching items in every tab.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import unnamed.AppCenterManager;
import unnamed.AppInfo;
import unnamed.AppStore;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.MoreAppAdapter;
import unnamed.MoreAppPackageReceiver;
import unnamed.MoreAppPageChangeListener;
import unnamed.MoreAppListLoadTask;
import unnamed.MoreAppQueryTask;
import unnamed.MoreAppRefreshTask;
import unnamed.MoreAppPageTask;
import unnamed.MoreAppPagerAdapter;
import unnamed.SixStrings;
import unnamed.UserSession;

public class MoreAppActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ElasticScrollView.OnRefreshListener {


	public AppStore appLoader;

	/**
	 * Keys in display order. A key's position is the tab index used by buildTabParams and
	 * findTabIndex. Keys also index the maps below, so repeated titles get a ",<UUID>" suffix to
	 * stay distinct.
	 */
	private ArrayList<String> tabKeys = new ArrayList<String>();
	private HashMap<String, ElasticScrollView> tabViews =
			new HashMap<String, ElasticScrollView>();
	private HashMap<String, MoreAppAdapter> tabAdapters =
			new HashMap<String, MoreAppAdapter>();
	private HashMap<String, List<AppInfo>> tabItems =
			new HashMap<String, List<AppInfo>>();

	/**
	 * A page holding exactly this many items (10) is taken to mean more may follow.
	 */
	private int pageSize = 10;
	/**
	 * Next page number per key. An absent key means the tab was never requested, which requestPage
	 * relies on. The value is set to 0 when a request starts or a refresh begins and rises by one
	 * after each full page.
	 */
	private HashMap<String, Integer> pageIndexes = new HashMap<String, Integer>();

	/**
	 * Filled in step with tabKeys by addTab, one entry per tab, for the pager adapter.
	 */
	public ArrayList<View> tabViewList = new ArrayList<View>();
	public ArrayList<String> tabTitles = new ArrayList<String>();

	private AppCenterManager packageHelper;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new MoreAppPackageReceiver(this);

	private Thread refreshThread;
	private Thread loadMoreThread;

	/**
	 * Set through setRecommendApps before message 1 arrives; each item's first string becomes a
	 * category tab title.
	 */
	private ArrayList<SixStrings> recommendApps;

	private ViewPager viewPager;
	private PagerTabStrip tabStrip;

	private String allAppsTitle;
	private String recommendTitle;

	private AppHandler handler = new AppHandler();

	/**
	 * Inner (non-static) handler, so it reaches the activity's fields directly and holds the
	 * activity strongly.
	 */
	public final class AppHandler extends Handler {

		private MoreAppActivity activity;

		AppHandler() {
			activity = MoreAppActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 加载标签页
				// Tab order with categories A and B is "B,<uuid>", recommend, all, A, B,
				// "recommend,<uuid>". Their displayed titles are B, Recommend, All, A, B,
				// Recommend, because addTab hides everything after the comma.
				if (recommendApps != null) {
					activity.addTab(new StringBuilder()
							.append(recommendApps.get(recommendApps.size() - 1).first).append(",")
							.append(UUID.randomUUID()).toString());
				}
				activity.addTab(recommendTitle);
				activity.addTab(allAppsTitle);
				if (recommendApps != null) {
					for (SixStrings item : recommendApps) {
						activity.addTab(item.first);
					}
					activity.addTab(new StringBuilder()
							.append(recommendTitle).append(",")
							.append(UUID.randomUUID()).toString());
				}
				// 标签页全部添加后再创建适配器
				MoreAppPagerAdapter pagerAdapter = new MoreAppPagerAdapter(activity);
				viewPager.setAdapter(pagerAdapter);
				// With categories present index 1 is the recommend tab; when recommendApps is null
				// the tabs are only recommend and all, so index 1 is the all-apps tab.
				viewPager.setCurrentItem(1); // 默认为第二个
				break;
			case 3:
				try {
					List<PackageInfo> installedApps = packageHelper
							.getInstalledPackages();
					// arg1 is the tab index; the new items replace that tab's list, then native
					// items are checked against installed packages.
					String[] params = buildTabParams(msg.arg1);
					ArrayList<AppInfo> newItems = (ArrayList<AppInfo>) msg.obj;
					if (params != null) {
						tabItems.get(params[0]).clear();
						tabItems.get(params[0]).addAll(newItems);
						for (AppInfo item : newItems) {
							// 判断是否已安装
							if ("native".equals(item.type)) {
								String uriCfg = item.loadUrl;
								if (!AppUtils.isBlank(uriCfg)) {
									String schemeCfg = uriCfg.split("//")[1];
									if (!AppUtils.isBlank(schemeCfg)) {
										String sign = schemeCfg.split("/")[0];
										if (!AppUtils.isBlank(sign)) {
											if (AppCenterManager
													.containsPackage(sign,
															installedApps)) {
												item.installed = true;
											}
										}
									}
								}
							}
						}
						tabAdapters.get(params[0])
								.notifyDataSetChanged();
						AppUtils.setListViewHeight(tabViews.get(params[0]).listView);
						// Zero items shows "no data" and stops load-more. Exactly 10 advances the
						// page index. Anything else, such as 7 items, marks the list complete.
						if (tabItems.get(params[0])
								.size() == 0) {
							activity.showToastRes(R.string.moreapp_no_data);
							tabViews.get(params[0]).setNoMoreData(true);
						} else if (tabItems.get(params[0])
								.size() == pageSize) {
							pageIndexes.put(params[0],
									pageIndexes.get(params[0]) + 1);
							tabViews.get(params[0]).setNoMoreData(false);
						} else {
							tabViews.get(params[0]).setNoMoreData(true);
						}
						tabViews.get(params[0]).onRefreshComplete();
					}
					else {
						// obtainMessage(4) leaves arg1 at 0, so the failure case reports on the
						// first tab.
						activity.handler.obtainMessage(4).sendToTarget();
					}
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;
			case 4:
				try {
					String[] params = buildTabParams(msg.arg1);
					// Failure ends the refresh animation and re-enables load-more so the user can
					// try again.
					activity.showToastRes(R.string.moreapp_operate_fail);
					tabViews.get(params[0]).onRefreshComplete();
					tabViews.get(params[0]).setNoMoreData(false);
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;
			case 5:
				activity.appendPage(msg.arg1, (ArrayList<AppInfo>) msg.obj);
				break;
			case 6:
				// Messages 6 and 7 carry a package name in obj and set or clear installed on
				// matching items.
				try {
					String pkg = (String) msg.obj;
					activity.markPackageInstalled(pkg, true);
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;
			case 7:
				try {
					String pkg = (String) msg.obj;
					activity.markPackageInstalled(pkg, false);
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;
			}
		}
	}

	/**
	 * Static accessors give other classes access to this activity's private paging state, pager,
	 * recommended list and handler.
	 */
	public static int getPageSize(MoreAppActivity act) {
		return act.pageSize;
	}

	public static HashMap getPageIndexes(MoreAppActivity act) {
		return act.pageIndexes;
	}

	public static ViewPager getViewPager(MoreAppActivity act) {
		return act.viewPager;
	}

	public static void setRecommendApps(MoreAppActivity act, ArrayList apps) {
		act.recommendApps = apps;
	}

	public static AppHandler getHandler(MoreAppActivity act) {
		return act.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ContactManager(this);
		packageHelper = new AppCenterManager(this);
		appLoader = new AppStore(
				UserSession.getInstance().userId);
		setContentView(R.layout.activity_test_view_pager);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		recommendTitle = getString(R.string.appcenter_recommend_app);
		allAppsTitle = getString(R.string.appcenter_all_app);

		tabStrip.setTabIndicatorColor(getResources().getColor(R.color.black));

		// Package broadcasts carry a "package:" data URI, so without this scheme the filter would
		// match none of them.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);

		viewPager.setOnPageChangeListener(new MoreAppPageChangeListener(this));
		// 加载推荐应用
		new Thread(new MoreAppListLoadTask(this)).start();
	}

	/**
	 * 添加标签
	 */
	private void addTab(String title) {
		// The adapter and tabItems share the same list object, so changes made through tabItems
		// appear after notifyDataSetChanged. The tag_code tag carries the key that onRefresh,
		// onLoadMore and onItemClick use to find the tab.
		ElasticScrollView listView = new ElasticScrollView(
				this);
		ArrayList<AppInfo> tabItem = new ArrayList<AppInfo>();
		MoreAppAdapter adapter = new MoreAppAdapter(this, tabItem);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setListTag(R.id.tag_code, title);
		listView.setOnItemClickListener(this);
		tabKeys.add(title);
		tabViews.put(title, listView);
		tabAdapters.put(title, adapter);
		tabItems.put(title, tabItem);
		tabViewList.add(listView);
		// 标题中逗号后的部分不显示
		if (title.contains(",")) {
			tabTitles.add(title.split(",")[0]);
		} else {
			tabTitles.add(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(View v) {
		// findTabIndex gives 0 for an unknown tag, so such a view refreshes the first tab.
		int index = findTabIndex((String) v
				.getTag(R.id.tag_code));
		String[] params = buildTabParams(index);
		if (params == null) {
			handler.obtainMessage(4).sendToTarget();
		} else {
			// Pull-to-refresh restarts paging at page 0 before the refresh task runs.
			pageIndexes.put(params[0], 0);
			refreshThread = new Thread(new MoreAppRefreshTask(this, params, index));
			refreshThread.start();
		}
	}

	@Override
	public void onLoadMore(View v) {
		int index = findTabIndex((String) v
				.getTag(R.id.tag_code));
		String[] params = buildTabParams(index);
		if (params == null) {
			handler.obtainMessage(4).sendToTarget();
		} else {
			// The local AppStore is queried first, on the main thread, for the tab's current page.
			// Only when it returns nothing does MoreAppPageTask fetch from the network.
			ArrayList<AppInfo> page = appLoader
					.queryAppsPage(pageIndexes.get(params[0]),
									pageSize,
									params[1],
									params[2],
									params[3]);
			if (page != null && page.size() > 0) {
				appendPage(index, page);
			} else {
				loadMoreThread = new Thread(new MoreAppPageTask(this, params, index));
				loadMoreThread.start();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// The row's own tag_position tag supplies the index; a missing tag or bad index throws
			// and the click is ignored.
			int index = (Integer) view
					.getTag(R.id.tag_position);
			String tag = (String) parent
					.getTag(R.id.tag_code);
			Intent intent = new Intent(MoreAppActivity.this,
					MoreAppDetailActivity.class);
			intent.putExtra("data", tabItems.get(tag)
					.get(index));
			startActivityForResult(intent, 10001);
		} catch (Exception e) {
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10001) {
			Bundle bd = data.getExtras();
			AppInfo newInfo = (AppInfo) bd.get("data");
			String oldInstallStatus = data
					.getStringExtra("oldInstallStatus");
			// Only a changed install status is applied, and in each tab only the first item with
			// the same appId is updated.
			if (!oldInstallStatus.equals(newInfo.installStatus)) {
				for (String tabKey : tabKeys) {
					boolean changed = false;
					for (AppInfo item : tabItems.get(tabKey)) {
						if (item.appId.equals(newInfo.appId)) {
							item.installStatus = newInfo.installStatus;
							changed = true;
							break;
						}
					}
					if (changed) {
						tabAdapters.get(tabKey).notifyDataSetChanged();
						AppUtils.setListViewHeight(tabViews.get(tabKey).listView);
					}
				}
			}
		}
	}

	/**
	 * Fetches a tab's first page only on its first visit. Storing 0 marks the request in flight,
	 * so repeated calls for that tab return early.
	 */
	public static void requestPage(MoreAppActivity act, int index) {
		String[] params = act.buildTabParams(index);
		if (params == null) {
			act.handler.obtainMessage(4).sendToTarget();
			return;
		}
		if (act.pageIndexes.get(params[0]) != null) {
			return; // 不需要请求
		}
		act.pageIndexes.put(params[0], 0);
		act.tabViews.get(params[0]).setLoadState(4);
		Thread thread = new Thread(new MoreAppQueryTask(act, params, index));
		thread.start();
	}

	public static int indexOfTab(MoreAppActivity act, String tabKey) {
		return act.findTabIndex(tabKey);
	}

	/**
	 * Returns {key, category, categoryFlag, order}. Recommend gives order "recommend", all gives
	 * "priority", and any other key is sent as the category with flag "1" (for the first tab, only
	 * the text before a comma). An out-of-range index gives null.
	 */
	private String[] buildTabParams(int index) {
		if (index < 0 || index >= tabKeys.size()) {
			return null;
		}
		String tabKey = tabKeys.get(index);
		String category = "";
		String categoryFlag = "";
		String order = "";
		if (recommendTitle.equals(tabKey)) {
			order = "recommend";
		} else if (allAppsTitle.equals(tabKey)) {
			order = "priority";
		} else {
			category = index == 0 && tabKey.contains(",") ? tabKey.split(",")[0] : tabKey;
			categoryFlag = "1";
			order = "";
		}
		return new String[] {tabKey, category, categoryFlag, order}; 
	}

	private int findTabIndex(String tabKey) {
		for (int i = 0, limit = tabKeys.size(); i < limit; i++) {
			if (tabKey.equals(tabKeys.get(i))) {
				return i;
			}
		}
		// An unknown key falls back to the first tab.
		return 0;
	}

	/**
	 * Appends rather than replaces and applies the same installed check and page-size rules as
	 * message 3, without ending a refresh; any exception is logged.
	 */
	private void appendPage(int pageIndex, ArrayList<AppInfo> newItems) {
		try {
			List<PackageInfo> installedApps = packageHelper
					.getInstalledPackages();
			String[] params = buildTabParams(pageIndex);
			tabItems.get(params[0]).addAll(newItems);
			for (AppInfo newItem : newItems) {
				// 判断是否已安装
				if ("native".equals(newItem.type)) {
					String uriCfg = newItem.loadUrl;
					if (!AppUtils.isBlank(uriCfg)) {
						String schemeCfg = uriCfg.split("//")[1];
						String sign;
						if (!AppUtils.isBlank(schemeCfg)) {
							if (!AppUtils.isBlank(sign = schemeCfg.split("/")[0])) {
								if (AppCenterManager.containsPackage(sign, installedApps)) {
									newItem.installed = true;
								}
							}
						}
					}
				}
			}
			tabAdapters.get(params[0]).notifyDataSetChanged();
			AppUtils.setListViewHeight(tabViews.get(params[0]).listView);
			if (newItems.size() == 0) {
				showToastRes(R.string.moreapp_no_data);
				tabViews.get(params[0]).setNoMoreData(true);
			} else if (newItems.size() == pageSize) {
				pageIndexes.put(params[0], pageIndexes.get(params[0]) + 1);
				tabViews.get(params[0]).setNoMoreData(false);
			} else {
				tabViews.get(params[0]).setNoMoreData(true);
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
	}

	/**
	 * Scans every tab for native items whose package part equals pkg, and refreshes only the tabs
	 * where an item changed.
	 */
	public final void markPackageInstalled(String pkg, boolean installed) {
		for (String tabKey : tabKeys) {
			List<AppInfo> tabItem = tabItems.get(tabKey);
			boolean changed = false;
			for (AppInfo item : tabItem) {
				if ("native".equalsIgnoreCase(item.type)) {
					String uriCfg = item.loadUrl;
					if (AppUtils.isBlank(uriCfg)) {
						continue;
					}
					String schemeCfg = uriCfg.split("//")[1];
					if (AppUtils.isBlank(schemeCfg)) {
						continue;
					}
					String sign = schemeCfg.split("/")[0];
					if (pkg.equals(sign)) {
						item.installed = installed;
						changed = true;
					}
				}
			}
			if (changed) {
				tabAdapters.get(tabKey).notifyDataSetChanged();
				AppUtils.setListViewHeight(tabViews.get(tabKey).listView);
			}
		}
	}
}
