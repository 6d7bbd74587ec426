/*
 * Shows the apps of one category in a pull-to-refresh list and keeps each row's installed flag
 * current. onCreate starts a background query and posts MSG_REFRESH, which asks the server for
 * page 0. AppListHandler receives first-page results, later pages, failures and package add or
 * remove updates as messages, changes appList on the main thread and notifies the adapter.
 * pageOffsets, keyed by category name, holds the next page index: loadCategory resets it to 0,
 * each full page advances it by one, and onLoadMore reads it. Tapping a row opens
 * MoreAppDetailActivity for a result, and the returned install status is merged back into the
 * list.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiTaskRunner;
import unnamed.AppCenterManager;
import unnamed.AppInfo;
import unnamed.AppStore;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.MoreAppAdapter;
import unnamed.MoreAppByClassCallback;
import unnamed.MoreAppByClassPackageReceiver;
import unnamed.MoreAppByClassPageTask;
import unnamed.MoreAppByClassQueryTask;
import unnamed.MoreAppByClassRefreshTask;
import unnamed.UserSession;

/**
 * 应用中心－－按类别查看应用界面
 */
public class MoreAppByClassActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
        ElasticScrollView.OnRefreshListener {
	/**
	 * Backing list shared with appListAdapter; a first page replaces its contents, later pages are
	 * appended, and the adapter must be notified after each change.
	 */
	private ArrayList<AppInfo> appList;
	/**
	 * Local app store over the session database; onLoadMore reads cached pages from it before
	 * going to the network.
	 */
	public AppStore appDataStore;
    private AppCenterManager packageHelper;
    private ElasticScrollView scrollView;
	private MoreAppAdapter appListAdapter;
	/**
	 * Rows per page, set to 10 in onCreate; a result of exactly this many rows is taken to mean
	 * another page may follow.
	 */
	private int pageSize;
	private String categoryName;
	/**
	 * Holds the single category name added in onCreate, so indexOfCategory can only return 0.
	 */
	private ArrayList<String> categoryNames;
	/**
	 * Maps a category name to the page index that the next load-more query uses.
	 */
	private HashMap<String, Integer> pageOffsets;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new MoreAppByClassPackageReceiver(this);
	private Thread loadThread;
	private Thread loadMoreThread;

    private AppListHandler handler = new AppListHandler();

	/**
	 * Message codes for AppListHandler; where a case reads them, arg1 carries the category index
	 * and obj the app list or package name.
	 */
	private static final int MSG_GET_SUCESS = 0x03;
	private static final int MSG_GET_FAIL = 0x04;
	private static final int MSG_GET_NEXTPAGE_SUCESS = 0x05;
	private static final int MSG_ADD_INSTALL = 0x06;
	private static final int MSG_DELETE_INSTALL = 0x07;
	private static final int MSG_REFRESH = 0x08;


	/** 消息处理类 */
	public final class AppListHandler extends Handler {

		private MoreAppByClassActivity activity = MoreAppByClassActivity.this;

		/**
		 * The handler is created in a field initializer on the activity's thread, so every case
		 * below touches views directly; each case catches and logs its own exceptions except the
		 * next-page and refresh cases.
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_GET_SUCESS:
					try {
						// Installed packages are read once per message and matched against every
						// native entry below.
						List<PackageInfo> packs = packageHelper.getInstalledPackages();
						int positon = msg.arg1;
						// A null result means the index lies outside categoryNames, and the
						// failure path is taken instead.
						String[] params = getQueryParams(positon);
						if (params == null) {
							handler.obtainMessage(MSG_GET_FAIL).sendToTarget();
							return;
						}

						@SuppressWarnings("unchecked")
						ArrayList<AppInfo> apps = (ArrayList<AppInfo>) msg.obj;

						// A first-page result replaces the whole list rather than appending to it.
						appList.clear();
						appList.addAll(apps);
						for (AppInfo e : apps) {
							if ("native".equals(e.type)) {
								String linkUrl = e.loadUrl;
								if (!AppUtils.isBlank(linkUrl)) {
									String[] parts = linkUrl.split("//");
									String url = parts[1];
									if (!AppUtils.isBlank(url)) {
										String pkgName = url.split("/")[0];
										if (!AppUtils.isBlank(pkgName)) {
											if (AppCenterManager.containsPackage(pkgName, packs)) {
												// Only ever sets installed to true; an entry whose
												// package is not found keeps the flag it arrived
												// with.
												e.installed = true;
											}
										}
									}
								}
							}
						}
						appListAdapter.notifyDataSetChanged();
						// The list sits inside a scroll view, so its height is recomputed after
						// every data change.
						AppUtils.setListViewHeight(scrollView.listView);

						// With pageSize 10: 0 rows shows a no-data toast and stops load-more, 10
						// rows moves the category's offset from 0 to 1 and enables load-more, and
						// 1 to 9 rows marks the last page.
						if (appList.size() == 0) {
							showToastRes(R.string.moreapp_no_data);
							scrollView.setNoMoreData(true);
						} else if (appList.size() == pageSize) {
							int pageIndex = pageOffsets.get(params[0]);
							pageOffsets.put(params[0], ++pageIndex);
							scrollView.setNoMoreData(false);
						} else {
							scrollView.setNoMoreData(true);
						}

                        scrollView.onRefreshComplete();

					} catch (Exception e) {
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
					break;
				case MSG_GET_FAIL:
					try {
						int positon = msg.arg1;
						getQueryParams(positon);
						showToastRes(R.string.moreapp_operate_fail);
                        scrollView.onRefreshComplete();
						// Load-more stays enabled after a failure, so another attempt can be made.
						scrollView.setNoMoreData(false);
					} catch (Exception e) {
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
					break;
				case MSG_GET_NEXTPAGE_SUCESS:
					// Later pages are merged by appendApps, which catches its own exceptions.
					int positon = msg.arg1;
					@SuppressWarnings("unchecked")
					ArrayList<AppInfo> apps = (ArrayList<AppInfo>) msg.obj;
					appendApps(positon, apps);
					break;
				case MSG_ADD_INSTALL:
					try {
						// obj is the package name; every list entry whose loadUrl resolves to it
						// is updated.
						String pkgName = (String) msg.obj;
						updateInstalledState(pkgName, true);
					} catch (Exception e) {
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
					break;
				case MSG_DELETE_INSTALL:
					try {
						String pkgName = (String) msg.obj;
						updateInstalledState(pkgName, false);
					} catch (Exception e) {
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
					break;
				case MSG_REFRESH:
					// Reloads the current category from the server. As the last case it needs no
					// break.
					int index = indexOfCategory(activity.categoryName);
					loadCategory(index, true);
			}
		}

	}

	/**
	 * These static accessors give classes outside this activity access to its private page size,
	 * offsets and handler.
	 */
	public static int getPageSize(MoreAppByClassActivity activity) {
		return activity.pageSize;
	}

	public static HashMap getPageOffsets(MoreAppByClassActivity activity) {
		return activity.pageOffsets;
	}

	public static AppListHandler getHandler(MoreAppByClassActivity activity) {
		return activity.handler;
	}

	/**
	 * @see com.ralreno.oncon.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Constructed only for its side effects; the instance is not kept.
		new ContactManager(this);
		this.packageHelper = new AppCenterManager(this);
		this.appDataStore = new AppStore(UserSession.getInstance().database);
		this.pageSize = 10;
		this.pageOffsets = new HashMap<String, Integer>();
		this.categoryNames = new ArrayList<String>();

		setContentView(R.layout.activity_test_view_pager_byclass);

		this.scrollView = (ElasticScrollView) findViewById(R.id.elastsv);

		// Package add and remove broadcasts carry a package: URI, so the data scheme must be set
		// or the filter matches none of them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		
		if (getIntent() != null) {
			// The "name" extra becomes the list tag, the only entry of categoryNames and the key
			// in pageOffsets.
			categoryName = getIntent().getStringExtra("name");
		}

		this.appList = new ArrayList<AppInfo>();
		this.appListAdapter = new MoreAppAdapter(this, this.appList);

		scrollView.setAdapter(appListAdapter);
		scrollView.setOnRefreshListener((ElasticScrollView.OnRefreshListener) this);

        // onRefresh and onLoadMore read this tag back to find the category index.
        scrollView.setListTag(R.id.tag_code, categoryName);
		this.categoryNames.add(categoryName);
				
		scrollView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		int index = indexOfCategory(categoryName);
		String[] params = getQueryParams(index);
		if (params == null) {
			// This message has no arg1, so the handler sees index 0.
			handler.obtainMessage(MSG_GET_FAIL).sendToTarget();
		} else {
			// Always null on the first create, so the offset starts at 0 and a local query thread
			// starts while the list shows load state 4.
			if (pageOffsets.get(params[0]) == null) {
				pageOffsets.put(params[0], 0);
				scrollView.setLoadState(4);
				new Thread(new MoreAppByClassQueryTask(this, params, index)).start();
			}
		}
		
		// Queued after the local query starts, so a server load of page 0 follows and resets the
		// offset again.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * @see com.ralreno.oncon.activity.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}
	
	/**
	 * ScrollView刷新后触发的事件
	 */
	@Override
	public void onRefresh(View view) {
		// The view carries the category name set by setListTag; a pull refresh reloads through a
		// background refresh task, not through the API runner.
		String title = (String) view.getTag(R.id.tag_code);
		int index = indexOfCategory(title);
		
		loadCategory(index, false);
	}

	/**
	 * ScrollView加载更多后触发的事件
	 */
	@Override
	public void onLoadMore(View view) {
		String title = (String) view.getTag(R.id.tag_code);
		int index = indexOfCategory(title);
		
		String[] params = getQueryParams(index);
		if (params == null) {
			handler.obtainMessage(MSG_GET_FAIL).sendToTarget();
			return;
		}
		
		// The stored offset is the next page to fetch: after one full first page it is 1, so page
		// 1 is requested.
		int pageIndex = pageOffsets.get(params[0]);
		int nextPageIndex = pageIndex;
		// The local store is tried first; only a null or empty result starts the network page
		// task.
		ArrayList<AppInfo> apps = appDataStore.queryAppsPage(nextPageIndex, pageSize, params[1], params[2], params[3]);
		if (apps != null && apps.size() > 0) {
			appendApps(index, apps);
		} else {
			loadMoreThread = new Thread(new MoreAppByClassPageTask(this, params, index));
			loadMoreThread.start();
		}
	}

	/**
	 * @see AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row position comes from the row view's tag, not from the position argument; any
			// failure, such as a missing tag, is ignored and no screen opens.
			position = (Integer) view.getTag(R.id.tag_position);
			parent.getTag(R.id.tag_code);
			
			Intent intent = new Intent(this, MoreAppDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", this.appList.get(position));
			intent.putExtras(bundle);
			// Request code 10001 is matched in onActivityResult.
			startActivityForResult(intent, 10001);
		} catch (Exception e) {
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        super.onActivityResult(requestCode, resultCode, intent);  
  
        if(requestCode == 10001){  
            // Reads the extras written by MoreAppDetailActivity.finishWithResult: the app under
            // "data" and its status from before the detail screen under "oldInstallStatus".
            Bundle bundle = intent.getExtras();  
            AppInfo appInfo = (AppInfo) bundle.get("data");  
            String oldInstallStatus = intent.getStringExtra("oldInstallStatus");  
            updateInstallStatus(appInfo, oldInstallStatus);
        }  
    } 

	/**
	 * @see View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left button closes the screen; the right one reloads the category from the
		// server.
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			handler.sendEmptyMessage(MSG_REFRESH);
			break;
		}
	}

	/**
	 * 加载指定的分类的内容
	 * 
	 * @param position
	 * @param loadbyapi
	 */
	private void loadCategory(int position, boolean loadbyapi) {
		String[] params = getQueryParams(position);
		if (params == null) {
			handler.obtainMessage(MSG_GET_FAIL).sendToTarget();
			return;
		}
		
		// Both paths start from page 0, so any refresh restarts paging for the category.
		pageOffsets.put(params[0], 0);
		if (loadbyapi) {
			try {
				// The callback gets params and position so the response can be tied back to this
				// category.
				MoreAppByClassCallback callback = new MoreAppByClassCallback(this, params, position);
				ApiTaskRunner runner = new ApiTaskRunner(this, callback);
				runner.getAllAppList(MyApplication.getInstance().appController.getEnterCode(),
						MyApplication.getInstance().appController.getEmpId(),
						UserSession.getInstance().sessionId, params[1], params[2], params[3], pageOffsets.get(params[0]), pageSize);  
			} catch (Exception e) {
				// Any exception while starting the request is dropped, and no failure message is
				// posted.
				e.getStackTrace();
			}
		} else {
			loadThread = new Thread(new MoreAppByClassRefreshTask(this, params, position));
			loadThread.start();
		}
	}

	/**
	 * 根据安装安装情况，更新界面上的信息
	 * 
	 * @param app
	 * @param oldStatus
	 */
	public final void updateInstallStatus(AppInfo app, String oldStatus) {

		// Nothing changes when the detail screen left the status as it was.
		if (oldStatus.equals(app.installStatus)) {
			return;
		}

		boolean exist = false;
		// Only the first entry with the same appId is updated.
		for (AppInfo e : this.appList) {
			if (e.appId.equals(app.appId)) {
				e.installStatus = app.installStatus;
				exist = true;
				break;
			}
		}

		// The adapter is notified only when a row changed.
		if (exist) {
			this.appListAdapter.notifyDataSetChanged();
			AppUtils.setListViewHeight(scrollView.listView);
		}
	}

	/**
	 * 更新已安装状态
	 * 
	 * @param pkgName
	 *            包名
	 * @param isInstalled
	 *            是否已安装
	 */
	public final void updateInstalledState(String pkgName, boolean isInstalled) {
		boolean exist = false;
		for (AppInfo e : this.appList) {
			// Matches "native" ignoring case, while the load paths compare it exactly; every entry
			// with the package name is updated, not just the first.
			if ("native".equalsIgnoreCase(e.type)) {
				String linkUrl = e.loadUrl;
				if (!AppUtils.isBlank(linkUrl)) {
					String[] parts = linkUrl.split("//");
					String url = parts[1];
					if (!AppUtils.isBlank(url)) {
						String _pkgName = url.split("/")[0];
						if (pkgName.equals(_pkgName)) {
							e.installed = isInstalled;
							exist = true;
						}
					}
				}
			}
		}

		if (exist) {
			this.appListAdapter.notifyDataSetChanged();
			AppUtils.setListViewHeight(scrollView.listView);
		}
	}

	/**
	 * Returns {category, category, "1", ""}: element 0 keys pageOffsets, and elements 1 to 3 are
	 * the query arguments for the store and the server. Returns null for an index outside
	 * categoryNames.
	 */
	private String[] getQueryParams(int position) {
		if (position < 0 || position >= this.categoryNames.size()) {
			return null;
		}
		String className = this.categoryNames.get(position);
		return new String[] { className, className, "1", "" };
	}

	/**
	 * Falls back to 0 when no name matches, so callers never get -1.
	 */
	private int indexOfCategory(String className) {
		for (int i = 0; i < this.categoryNames.size(); i++) {
			if (className.equals(this.categoryNames.get(i))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Appends a later page and applies the same installed check and page counting as a first-page
	 * result, but only to the new rows.
	 */
	private void appendApps(int position, ArrayList<AppInfo> appends) {
		try {
			List<PackageInfo> packs = packageHelper.getInstalledPackages();
			String[] params = getQueryParams(position);

			this.appList.addAll(appends);

			for (AppInfo e : appends) {
				if ("native".equals(e.type)) {
					String linkUrl = e.loadUrl;
					if (!AppUtils.isBlank(linkUrl)) {
						String[] parts = linkUrl.split("//");
						String url = parts[1];
						if (!AppUtils.isBlank(url)) {
							String pkgName = url.split("/")[0];
							if (!AppUtils.isBlank(pkgName)) {
								if (AppCenterManager.containsPackage(pkgName, packs)) {
									e.installed = true;
								}
							}
						}
					}
				}
			}

			this.appListAdapter.notifyDataSetChanged();
			AppUtils.setListViewHeight(scrollView.listView);

			// An empty page stops load-more, a full page advances the offset by one (for example
			// from 1 to 2), and a short page is the last.
			if (appends.size() == 0) {
				showToastRes(R.string.moreapp_no_data);
				scrollView.setNoMoreData(true);
				return;
			} else if (appends.size() == pageSize) {
				int pageIndex = pageOffsets.get(params[0]);
				pageOffsets.put(params[0], ++pageIndex);
				scrollView.setNoMoreData(false);
			} else {
				scrollView.setNoMoreData(true);
			}

		} catch (Exception e1) {
			Log.e("com.ralreno.cqyd", e1.getMessage(), e1);
		}
	}

}
