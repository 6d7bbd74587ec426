/*
 * Builds the app centre screen: the current organisation name, an auto-rotating banner pager with
 * dot indicators, the user's app groups as expandable lists, a row of app categories and a list of
 * recommended web pages. refreshAll decides for each section whether to request fresh data or read
 * a local cache, judged by a stored timestamp. Cached results are posted to RefreshHandler, which
 * rebuilds the views. Broadcasts, app notices, clicks and background results reach WeakRefHandler
 * or refreshAll. onCreateView must run first, since it creates the views, managers, receivers and
 * timer the other methods use; onDestroy releases them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ChooseOrganizationActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.onconference.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Listens for per-app notice counts, touches on the app lists and clicks on recommended items. The
 * fragment keeps one root view for its whole life, so the fields below survive when the view is
 * detached and re-attached.
 */
public class AppCentreFragment extends BaseFragment implements AppNoticeListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	FragmentBaseActivity activity;
	ArrayList<CompanyItem> companyList;
	ArrayList<SixStrings> classItems;
	ArrayList<FourStrings> bannerItems;
	ArrayList<RecommendItem> recommendList;
	String companyId;
	String deptId;
	private ViewPager viewPager;
	AppStore cacheStore;
	private CompanyListDao companyCache;
	private View rootView;
	private LinearLayout classListLayout;
	private LinearLayout appLayout;
	private LinearLayout recommendLayout;
	private LinearLayout classLayout;
	/**
	 * Index of the banner page to show next; written by the timer thread and by
	 * BannerPageListener, read on the handler thread.
	 */
	private int currentPage = 0;
	private ArrayList<ImageView> bannerViews;
	private ArrayList<View> bannerViewList;
	/**
	 * Single-thread timer that advances the banner; created once in onCreateView and shut down in
	 * onDestroy.
	 */
	private ScheduledExecutorService scheduler;
	private PullToRefreshScrollView refreshScrollView;

	private RecommendAdapter recommendAdapter;
	private List<Object> myAppsData;
	private List<Object> myAppList;
	/**
	 * Notice state per app id, handed to each AppCentreAdapter; showMyApps replaces it with the
	 * manager's map on every rebuild.
	 */
	private HashMap<String, AppAttribute> appInfoMap = new HashMap<String, AppAttribute>();
	private AppCenterManager appDataManager;
	private ListView recommendListView;

	private int screenWidth;
	private String companyName;
	private TextView orgNameView;
	/**
	 * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
	 */
	WeakRefHandler handler = new WeakRefHandler(this);
	/**
	 * Created with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that constructs the fragment.
	 */
	RefreshHandler refreshHandler = new RefreshHandler();

	private OnNotiReceiver appChangeReceiver;
	private OnNotiReceiver enterChangeReceiver;
	private OnNotiReceiver companyChangeReceiver;
	private LinearLayout.LayoutParams bannerLayoutParams;
	private ArrayList<ImageView> pointerViews;
	private LinearLayout dotsLayout;

	public AppCentreFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a second call the cached view is detached from its old parent and returned as is, so
		// the setup in the else branch runs only once per fragment instance.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Screen width is read here because RefreshHandler sizes each category cell as a
			// quarter of it.
			rootView = inflater.inflate(R.layout.activity_new_app_centre, container, false);
			activity = (FragmentBaseActivity) getActivity();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			appDataManager = new AppCenterManager(activity);
			myAppList = new ArrayList<Object>();
			orgNameView = (TextView) rootView.findViewById(R.id.appcentre_org_name);
			viewPager = (ViewPager) rootView.findViewById(R.id.vp);// 首页上方轮播主区域
			dotsLayout = (LinearLayout) rootView.findViewById(R.id.vp_dots);// 首页轮播的小点
			// Replaces the pager's internal scroller so page changes animate over the
			// FixedScroller duration.
			FixedScroller scroller = new FixedScroller(activity);
			scroller.setDuration(2000);
			scroller.attachTo(viewPager);
			appLayout = (LinearLayout) rootView.findViewById(R.id.appcenterappLayout);
			classListLayout = (LinearLayout) rootView.findViewById(R.id.appclasslistLayout);
			recommendLayout = (LinearLayout) rootView.findViewById(R.id.app_recommend_layout);
			recommendListView = (ListView) rootView.findViewById(R.id.recommend_ELV);
			recommendListView.setOnCreateContextMenuListener(this);
			recommendListView.setOnItemClickListener(this);
			bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			classLayout = (LinearLayout) rootView.findViewById(R.id.app_class_layout);
			refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
			refreshScrollView.setOnRefreshListener(new PullDownRefreshListener(this));
			// Fills every section from cache or network before the receivers are registered.
			refreshAll(false);
			registerReceivers();

			// The first banner advance comes 1 second after creation and then every 5 seconds;
			// each tick only posts message 5, so the page change runs on the handler's thread.
			if (scheduler == null) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
				if (!scheduler.isShutdown()) {
					scheduler.scheduleAtFixedRate(new BannerAutoScrollRunnable(), 1, 5, TimeUnit.SECONDS);
				}
			}
		}

		return rootView;
	}

	/**
	 * Reloads all four sections. With refresh true, each section is requested again. With refresh
	 * false, a section is requested only when its stored timestamp is blank or too old; otherwise
	 * it is read from cacheStore and drawn through a RefreshHandler message.
	 */
	public final void refreshAll(boolean refresh) {
		if (companyCache == null) {
			companyCache = new CompanyListDao(UserSession.getInstance().userId);
		}

		if (cacheStore == null) {
			cacheStore = new AppStore(UserSession.getInstance().userId);
		}

		// Blank values replace nulls so the string comparisons and cache lookups below never see
		// null.
		companyId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getCompanyId());
		deptId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getDeptId());
		myAppList.clear();

		companyName = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getCompanyName());

		// The label is always shown: the company name when one is set and the id is not "9999",
		// otherwise the company_null string.
		if (!AppUtils.isBlank(companyName) && !"9999".equals(companyId)) {
			orgNameView.setVisibility(View.VISIBLE);
			orgNameView.setText(companyName);
		} else {
			orgNameView.setVisibility(View.VISIBLE);
			orgNameView.setText(getResources().getString(R.string.company_null));
		}
		// Message 3 redraws the banner at once from whatever bannerItems holds, or from a single
		// empty placeholder, before any fetch finishes.
		refreshHandler.obtainMessage(3).sendToTarget();

		// App groups: a forced refresh always asks the server; the answer is handled by
		// AppDataSaveCallback.
		if (refresh) {
			requestApps(companyId, deptId, UserSession.getInstance().token);

		}

		else {
			// The timestamp is keyed by company and department, so switching organisation leaves
			// it blank and forces a request.
			String lastUpdateTime = appDataManager.lookupValue(companyId, deptId);
			ArrayList<MenuGroup> mMenuGroups = appDataManager.loadAppList();
			// A blank timestamp with company id "9999" matches neither branch that loads data, so
			// the app area is left as it was.
			if (AppUtils.isBlank(lastUpdateTime) && !"9999".equals(companyId)) {// 空商务圈或者空企业号不读取
				requestApps(companyId, deptId, UserSession.getInstance().token);
			} else {
				if (!AppUtils.isBlank(lastUpdateTime)) {
					// The timestamp is parsed as yyyy-MM-dd HH:mm:ss; data older than 86,400,000
					// ms (one day) is requested again, and newer data is drawn from the manager's
					// stored groups. For example, a value saved 25 hours ago triggers requestApps.
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try {
						date = sDateFormat.parse(lastUpdateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 数据超过一天读取
					if (System.currentTimeMillis() - date.getTime() > 1000 * 60 * 60 * 24) {
						requestApps(companyId, deptId, UserSession.getInstance().token);
					} else {
						showMyApps(mMenuGroups);
					}
				}
			}
		}

		// 广告图
		if (refresh) {
			fetchBanner();
		} else {
			// Banner section: the cache is used only when its timestamp is at most 1000 ms old. A
			// timestamp 2 seconds old therefore already triggers fetchBanner.
			String lastUpdateTime = cacheStore.queryAppAdUpdateTime();
			if (AppUtils.isBlank(lastUpdateTime)) {
				fetchBanner();

			} else {
				if (!AppUtils.isBlank(lastUpdateTime)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try {
						date = sDateFormat.parse(lastUpdateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (System.currentTimeMillis() - date.getTime() > 1000) {
						fetchBanner();

					} else {
						// The old list is cleared before being replaced, then message 2 rebuilds
						// the pager from the cached ads.
						ArrayList<FourStrings> list = cacheStore.queryAppAds();
						if (bannerItems != null) {
							bannerItems.clear();
						}
						bannerItems = list;
						refreshHandler.obtainMessage(2).sendToTarget();
					}
				}

			}
		}

		// 应用分类
		if (refresh) {
			fetchClasses();
		} else {
			// Category section, with the same one-day rule as the app groups; cached rows are
			// drawn by message 1.
			String lastUpdateTime = cacheStore.queryAppClassUpdateTime();
			if (AppUtils.isBlank(lastUpdateTime)) {
				fetchClasses();
			} else {
				if (!AppUtils.isBlank(lastUpdateTime)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try {
						date = sDateFormat.parse(lastUpdateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 数据超过一天读取
					if (System.currentTimeMillis() - date.getTime() > 1000 * 60 * 60 * 24) {
						fetchClasses();
					} else {
						ArrayList<SixStrings> list = cacheStore.queryAppClasses();
						if (classItems != null) {
							classItems.clear();
						}
						classItems = list;
						refreshHandler.obtainMessage(1).sendToTarget();
					}
				}
			}
		}

		// 常用推荐应用
		if (refresh) {
			fetchRecommend();
		} else {
			// Recommendation section, with the same one-day rule; cached rows are drawn by message
			// 4.
			String lastUpdateTime = cacheStore.queryRecommendUpdateTime();
			if (AppUtils.isBlank(lastUpdateTime)) {
				fetchRecommend();
			} else {
				if (!AppUtils.isBlank(lastUpdateTime)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try {
						date = sDateFormat.parse(lastUpdateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 数据超过一天读取
					if (System.currentTimeMillis() - date.getTime() > 1000 * 60 * 60 * 24) {
						fetchRecommend();
					} else {
						ArrayList<RecommendItem> list = cacheStore.queryRecommends();
						if (recommendList != null) {
							recommendList.clear();
						}
						recommendList = list;
						refreshHandler.obtainMessage(4).sendToTarget();
					}
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver was registered on this activity in registerReceivers, so it is
		// unregistered from the same one here.
		if (appChangeReceiver != null) {
			activity.unregisterReceiver(appChangeReceiver);
		}
		if (enterChangeReceiver != null) {
			activity.unregisterReceiver(enterChangeReceiver);
		}
		if (companyChangeReceiver != null) {
			activity.unregisterReceiver(companyChangeReceiver);
		}
		MyApplication.getInstance().removeListener("LISTENER_APP_NOTI", this);

		// Stops future banner ticks; a tick already running may still post message 5, which
		// WeakRefHandler drops once the fragment has been collected.
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	/**
	 * Handles the three broadcast actions registered in registerReceivers.
	 */
	@Override
	public final void onNotiReceived(String action) {
		super.onNotiReceived(action);
		// Resets the adapter's shared expansion flag before a forced reload of every section.
		if ("ONCON_MYAPP_CHANGEED".equals(action)) {// 展开的组重置
			AppCentreAdapter.anyExpanded = false;
			refreshAll(true);
		}

		// Runs only with a non-blank token: starts three sync threads and background sync, then
		// reloads every section.
		if ("ONCON_MYENTER_CHANGEED".equals(action)) {
			if (!AppUtils.isBlank(UserSession.getInstance().token)) {
				new Thread(new SyncAppsRunnable()).start();// 同步头像
				new Thread(new SyncUserRunnable()).start();// 同步通信录
				new Thread(new SyncEnterpriseRunnable()).start();// 同步企业通讯录
				AppUtils.startSynService(false);
				ContactManager.startBackgroundSync(activity);
				refreshAll(true);
			}

		}

		// A company change requests the company list; on success the callback path ends in
		// refreshAll(true).
		if ("ONCON_MYCOMMANY_CHANGEED".equals(action)) {
			loadAppCentre(true);
		}
	}

	/**
	 * Returns false so the touch still reaches the list itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Routes the three title views wired in registerReceivers: the right one opens the scanner,
	 * the org name opens organisation selection, and the left one reloads the company list.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_right) {
			StatsReporter.logEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_SCAN_CLICK, null, null);
			startActivity(new Intent(activity, CaptureActivity.class));
		} else if (v.getId() == R.id.appcentre_org_name) {
			StatsReporter.logEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_ORG_CLICK, null, null);
			startActivity(new Intent(activity, ChooseOrganizationActivity.class));
		} else if (v.getId() == R.id.common_title_TV_left) {
			StatsReporter.logEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_REFRESH_CLICK, null, null);
			loadAppCentre(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsReporter.logEvent(EventIds.APP_CENTRE_PAGE);
		StatsReporter.logEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_SHOW, null, null);
	}

	@Override
	public final void onNotice(String appId, String content) {
		AppAttribute attribute = AppAttribute.create(appId, content);

		// Redraws only when the app is new to the map or its notice count changed, so repeated
		// identical notices do not rebuild the lists.
		if (!appInfoMap.containsKey(appId) || appInfoMap.get(appId).notiNum != attribute.notiNum) {
			appInfoMap.put(appId, attribute);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onNoticeCleared(String appId) {
		if (appInfoMap.containsKey(appId)) {
			appInfoMap.remove(appId);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.recommend_ELV) {
			StatsReporter.logEvent(MyApplication.getInstance(), EventIds.APP_CENTRE_RECOMMEND_CLICK, null, null);
			if (recommendList != null) {
				// The position indexes recommendList directly, which matches because message 4
				// builds the adapter from this same list.
				RecommendItem item = recommendList.get(position);
				if (item != null) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("launch", 14);
					intent.putExtra("url", item.webpageUrl);
					intent.putExtra("title", item.name);
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 应用中心刷新按钮
	 */
	private void loadAppCentre(boolean isRefresh) {
		// Failures while starting the request are swallowed; the result arrives through
		// AppListResultCallback.
		try {
			new ApiTaskRunner(activity, new AppListResultCallback(this)).getCompanyList(true);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * 默认可展开列表
	 */
	private ExpandableListView createExpandableList() {
		// A borderless list with no group indicator, used for each app group in showMyApps.
		ExpandableListView result = new ExpandableListView(activity);
		result.setBackgroundResource(R.color.white);
		result.setCacheColorHint(getResources().getColor(R.color.black));
		result.setGroupIndicator(null);
		result.setSelector(R.color.black);
		result.setDivider(null);
		result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return result;
	}

	/**
	 * 显示广告图
	 */
	private void showBanner() {
		// Needs pointerViews to hold at least one dot per banner item, so RefreshHandler creates
		// the dots before calling this. Each item yields one image view, loaded with the
		// default_image placeholder and stretched to fill.
		for (int i = 0; i < bannerItems.size(); i++) {

			ImageView imageView = new ImageView(activity);
			GlideImageLoader.display(activity, bannerItems.get(i).second, "", R.drawable.default_image, imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews.add(imageView);
			pointerViews.get(i).setVisibility(View.VISIBLE);
			bannerViewList.add(pointerViews.get(i));
		}
	}


	/**
	 * 广告图
	 */
	private void fetchBanner() {
		// Runs the load task on a new plain thread rather than the scheduler.
		new Thread(new AppListLoadTask(this)).start();
	}

	/**
	 * 获取用户应用列表
	 */

	private void requestApps(String companyId, String deptId, String token) {
		// Starts the app-list request for the given company and department; the answer goes to
		// AppDataSaveCallback.
		try {
			new ApiTaskRunner(activity, new AppDataSaveCallback(this))
					.getAppList(companyId, deptId, token);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * 应用分类
	 */
	private void fetchClasses() {
		// Runs the category load task on a new thread.
		new Thread(new AppCategoryLoadTask(this)).start();
	}

	/**
	 * 底部推荐应用
	 */
	private void fetchRecommend() {
		// Runs the recommendation load task on a new thread.
		new Thread(new AppInstalledLoadTask(this)).start();
	}

	/**
	 * Redraws one section per message: 1 categories, 2 and 3 banner, 4 recommendations. Each case
	 * reads the fragment's current list, so that list must be set before the message is sent.
	 */
	final class RefreshHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Builds one cell per category, each a quarter of the screen wide, e.g. 270 px on a
			// 1080 px screen, with a 1 px divider between neighbours. Three categories give three
			// cells and two dividers, and an empty list hides the whole row.
			case 1:
				if (classItems != null && classItems.size() > 0) {// 应用分类
					classLayout.setVisibility(View.VISIBLE);
					classListLayout.removeAllViews();
					for (int i = 0; i < classItems.size(); i++) {
						SixStrings mSixStrings = classItems.get(i);
						LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(screenWidth / 4,
								LinearLayout.LayoutParams.MATCH_PARENT);
						LinearLayout appLayout = new LinearLayout(activity);
						appLayout.setLayoutParams(leftLayoutParams);
						appLayout.setGravity(Gravity.CENTER);
						appLayout.setBackgroundResource(R.drawable.app_item_bg);
						appLayout.setOnClickListener(AppCentreFragment.this);
						AppItemView itemView = new AppItemView(mSixStrings, activity);
						appLayout.addView(itemView);
						// This listener replaces the one set a few lines above, so a tap goes to
						// MoreAppClassClickListener for this category.
						appLayout.setOnClickListener(new MoreAppClassClickListener(AppCentreFragment.this, mSixStrings));
						classListLayout.addView(appLayout);// 添加控件
						if (classItems.size() > 1 && i != (classItems.size() - 1)) {// 给应用图标添加分割线
							LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1,
									LinearLayout.LayoutParams.MATCH_PARENT);
							dividerParams.setMargins(0, 5, 0, 5);
							LinearLayout line = new LinearLayout(activity);
							line.setLayoutParams(dividerParams);
							line.setGravity(Gravity.CENTER_VERTICAL);
							line.setBackgroundResource(R.color.list_division);
							classListLayout.addView(line);
						}
					}
				} else {
					classLayout.setVisibility(View.GONE);
				}
				break;

			// With no items yet, one empty FourStrings is used so the pager has a page and a dot.
			case 2:
				// 广告图
				if (bannerItems == null) {
					bannerItems = new ArrayList<FourStrings>();
					FourStrings temp = new FourStrings();
					bannerItems.add(temp);
				}
				// Fresh lists are built on each pass, so dots and images from a previous banner
				// are never reused.
				bannerViews = new ArrayList<ImageView>();
				dotsLayout.setVisibility(View.VISIBLE);
				pointerViews = new ArrayList<ImageView>();
				bannerViewList = new ArrayList<View>();
				dotsLayout.removeAllViews();
				for (int i = 0; i < bannerItems.size(); i++) {
					ImageView pointer = new ImageView(activity);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param.leftMargin = 5;
					pointer.setLayoutParams(param);
					pointer.setImageResource(R.drawable.ic_view_page_pointer_n);
					dotsLayout.addView(pointer);
					pointerViews.add(pointer);
				}

				// Images are created only after the dots exist, and the adapter gets the same list
				// of images.
				showBanner();
				viewPager.setAdapter(new BannerPagerAdapter(activity, bannerItems, bannerViews));
				viewPager.setOnPageChangeListener(new BannerPageListener());
				break;
			// Same rebuild as case 2; refreshAll posts this first, before any banner data is
			// loaded.
			case 3:
				// 广告图
				if (bannerItems == null) {
					bannerItems = new ArrayList<FourStrings>();
					FourStrings temp = new FourStrings();
					bannerItems.add(temp);
				}
				bannerViews = new ArrayList<ImageView>();
				dotsLayout.setVisibility(View.VISIBLE);
				pointerViews = new ArrayList<ImageView>();
				bannerViewList = new ArrayList<View>();
				dotsLayout.removeAllViews();
				for (int i = 0; i < bannerItems.size(); i++) {
					ImageView pointer = new ImageView(activity);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param.leftMargin = 5;
					pointer.setLayoutParams(param);
					pointer.setImageResource(R.drawable.ic_view_page_pointer_n);
					dotsLayout.addView(pointer);
					pointerViews.add(pointer);
				}

				showBanner();
				viewPager.setAdapter(new BannerPagerAdapter(activity, bannerItems, bannerViews));
				viewPager.setOnPageChangeListener(new BannerPageListener());
				break;
			// Shows the recommendations, or hides the section when the list is null or empty.
			case 4:
				if (recommendList != null && recommendList.size() > 0) {// 底部推荐应用
					recommendLayout.setVisibility(View.VISIBLE);
					recommendAdapter = new RecommendAdapter(activity, recommendList);
					recommendListView.setAdapter(recommendAdapter);
					recommendListView.setOnItemClickListener(AppCentreFragment.this);

					ViewGroup.LayoutParams params = recommendListView.getLayoutParams();
					// Sets the list height to fit every row: for example, 3 rows with a 60 px row
					// dimension give 3 × 60 + 10 = 190 px.
					params.height = (int) (recommendListView.getCount() * getResources().getDimension(R.dimen.listviewmeasure_recommendlength)) + 10;
					recommendListView.setLayoutParams(params);
				} else {
					recommendLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取企业列表
	 */
	final class MyAppsLoadTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Fetches the company list off the main thread and ends the pull-to-refresh spinner when
		 * done.
		 */
		@Override
		protected final String[] doInBackground(Void... params) {
			return loadMyApps();
		}

		@Override
		protected final void onPostExecute(String[] result) {
			refreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}

		/**
		 * Stores the result in companyList even when the code is not "0"; only code "0" posts
		 * message 3, which copies the list into the company cache and reloads everything. Errors
		 * are swallowed and null is returned.
		 */
		private String[] loadMyApps() {
			try {
				ImApiClient apiClient = new ImApiClient(activity);
				ApiResult ares = apiClient.getCompanyList();
				if (ares != null) {
					String code = ares.code;
					companyList = (ArrayList<CompanyItem>) ares.getResult();
					if ("0".equals(code)) {

						Message msg = Message.obtain();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
			}
			return null;
		}
	}

	/**
	 * banner图切换监听
	 */
	final class BannerPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * Dot index currently highlighted, so the next selection can reset it before lighting the
		 * new one.
		 */
		private int currentIndex = 0;

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageSelected(int position) {
			// Setting currentPage here makes the timer continue from a page the user swiped to.
			currentPage = position;
			pointerViews.get(currentIndex).setImageResource(R.drawable.ic_view_page_pointer_n);
			pointerViews.get(position).setImageResource(R.drawable.ic_view_page_pointer_s);
			currentIndex = position;
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
		}

	}


	/**
	 * Runs on the scheduler thread and only computes the next page; the page change itself is made
	 * by WeakRefHandler case 5.
	 */
	final class BannerAutoScrollRunnable implements Runnable {
		@Override
		public final void run() {
			synchronized (viewPager) {
				// Wraps around at the end: with 3 banners, page 2 becomes page 0.
				currentPage = (currentPage + 1) % bannerViews.size();
				handler.obtainMessage(5).sendToTarget();
			}
		}
	}

	/**
	 * Orders MenuGroup objects by comparing their type fields, which sets the order of the app
	 * groups in showMyApps.
	 */
	final class AppNameComparator implements Comparator<Object> {
		@Override
		public final int compare(Object obj1, Object obj2) {
			MenuGroup value1 = (MenuGroup) obj1;
			MenuGroup value2 = (MenuGroup) obj2;
			return value1.type.compareTo(value2.type);

		}
	}

	/**
	 * 左右滑动
	 */
	public final class FixedScroller extends Scroller {

		/**
		 * Fixed animation length in milliseconds that every startScroll call uses once this
		 * scroller is attached.
		 */
		private int duration = 2000;

		public FixedScroller(Context context) {
			super(context);
		}

		public final void setDuration(int time) {
			duration = 2000;
		}

		/**
		 * Both overloads drop the duration passed by the pager, so swipes and timed page changes
		 * animate alike.
		 */
		@Override
		public final void startScroll(int startX, int startY, int dx, int dy, int newduration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public final void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, duration);
		}

		/**
		 * Reflection on ViewPager's private mScroller field; if that fails, the stack trace is
		 * printed and the pager keeps its own scroller.
		 */
		public final void attachTo(ViewPager mViewPager) {
			try {
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				mScroller.set(mViewPager, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives results from background work and the banner timer; every case reaches the fragment
	 * only through the weak reference.
	 */
	static final class WeakRefHandler extends Handler {
		private WeakReference<AppCentreFragment> ref;

		WeakRefHandler(AppCentreFragment fragment) {
			ref = new WeakReference<AppCentreFragment>(fragment);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Drops the message when the fragment has been collected.
			AppCentreFragment fragment = ref.get();
			if (fragment == null) {
				return;
			}

			switch (msg.what) {

			case 1: {
				ApiResult mResult = (ApiResult) msg.obj;
				try {
					// With code "0" and audit "2": flag "1" marks the enterprise as opened, and
					// flag "0" with isadmin "1" opens EnterpriseBusiOpenActivity. Any JSON or cast
					// error is logged.
					if ("0".equals(mResult.code)) {
						JSONObject obj = (JSONObject) mResult.getResult();
						if (obj != null && obj.has("audit")) {
							if ("2".equals(obj.getString("audit")) && obj.has("flag")) {
								if ("1".equals(obj.getString("flag"))) {
									MyApplication.getInstance().appController.setEnterpriseOpened(true);
								} else if ("0".equals(obj.getString("flag")) && obj.has("isadmin")) {
									if ("1".equals(obj.getString("isadmin"))) {
										fragment.activity.startActivity(new Intent(fragment.activity, EnterpriseBusiOpenActivity.class));
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
			}

				break;
			// Redraws the app groups from the manager's stored data.
			case 2:
				fragment.showMyApps(null);
				break;
			// Replaces the cached company list with the fetched one, then forces a full reload; a
			// null list shows the no_company toast instead.
			case 3:
				if (fragment.companyList != null) {
					fragment.companyCache.clear();
					for (int i = 0; i < fragment.companyList.size(); i++) {
						fragment.companyCache.insert(fragment.companyList.get(i));
					}
					fragment.refreshAll(true);

				} else {
					fragment.activity.showToast(R.string.no_company);
				}
				break;
			case 4:
				fragment.showMyApps(null);
				break;
			// Moves the pager to the page chosen by BannerAutoScrollRunnable.
			case 5:
				fragment.viewPager.setCurrentItem(fragment.currentPage);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws the app groups into appLayout. A null argument reloads the groups from the manager.
	 */
	private void showMyApps(ArrayList<MenuGroup> apps) {
		// 筛选有数据的应用分组加载在列表
		companyName = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getCompanyName());
		if (apps == null)
			apps = appDataManager.loadAppList();
		// Groups are sorted by type before drawing, so they appear in the same order on every
		// rebuild.
		Collections.sort(apps, new AppNameComparator());
		appInfoMap = appDataManager.getAppMap();

		// Clearing first keeps repeated calls from stacking duplicate lists.
		appLayout.removeAllViews();
		if (apps != null && apps.size() > 0) {
			for (MenuGroup group : apps) {
				MenuGroup tempMenu = new MenuGroup();
				tempMenu.type = group.type;
				tempMenu.title = group.title;
				List<Object> data = appDataManager.listAppsGrouped(companyId, deptId, tempMenu.type);

				// Only groups with at least one app for this company and department get a header
				// and a list; a blank title falls back to the appcentermyoffic string.
				if (data.size() > 0) {
					CategoryHeaderView titleHeader = new CategoryHeaderView(activity);

					if (AppUtils.isBlank(tempMenu.title)) {
						titleHeader.setTitle(getResources().getString(R.string.appcentermyoffic));
					} else {
						titleHeader.setTitle(tempMenu.title);
					}

					appLayout.addView(titleHeader);
					final ExpandableListView myAppsList = createExpandableList();
					appLayout.addView(myAppsList);

					AppCentreAdapter adapter = new AppCentreAdapter(getActivity(), data, myAppsList, appInfoMap);
					adapter.stateListener = new DeleteAppResultListener(AppCentreFragment.this);
					myAppsList.setAdapter(adapter);
					// 收起展开的分组
					int count = adapter.getGroupCount();
					// Every group starts collapsed after a rebuild.
					for (int i = 0; i < count; i++)
						if (myAppsList.isGroupExpanded(i))
							myAppsList.collapseGroup(i);
					ViewGroup.LayoutParams params = myAppsList.getLayoutParams();
					AppUtils.dipToPx(activity, 90);
					// Height is group count × 91 dp minus 1 dp; at density 2 with 3 groups that is
					// 3 × 182 − 2 = 544 px, so all collapsed rows show without inner scrolling.
					params.height = myAppsList.getExpandableListAdapter().getGroupCount() * AppUtils.dipToPx(activity, 91) - AppUtils.dipToPx(activity, 1);
					myAppsList.setLayoutParams(params);
				}
			}
		} else {
			// With no groups, all apps listed with a null type go into one list, with wrap-content
			// params and the same height rule.
			myAppsData = appDataManager.listAppsGrouped(companyId, deptId, null);
			if (myAppsData != null && myAppsData.size() > 0) {
				myAppList.clear();
				myAppList.addAll(myAppsData);
				final ExpandableListView myAppsList = createExpandableList();
				appLayout.addView(myAppsList, bannerLayoutParams);
				AppCentreAdapter adapter = new AppCentreAdapter(getActivity(), myAppList, myAppsList, appInfoMap);
				adapter.stateListener = new UninstallResultListener(AppCentreFragment.this);
				myAppsList.setAdapter(adapter);
				// 收起展开的分组
				for (int i = 0, count = adapter.getGroupCount(); i < count; i++)
					if (myAppsList.isGroupExpanded(i))
						myAppsList.collapseGroup(i);
				ViewGroup.LayoutParams params = myAppsList.getLayoutParams();
				params.height = myAppsList.getExpandableListAdapter().getGroupCount() * AppUtils.dipToPx(activity, 91) - AppUtils.dipToPx(activity, 1);
				myAppsList.setLayoutParams(params);
			}
		}
	}

	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		// 注册广播
		appChangeReceiver = new OnNotiReceiver();
		// Each of the three receivers listens for one action, with a filter on that same action
		// string, and calls back onNotiReceived.
		appChangeReceiver.addListener("ONCON_MYAPP_CHANGEED", this);
		final IntentFilter intentFilter = new IntentFilter("ONCON_MYAPP_CHANGEED");
		activity.registerReceiver(appChangeReceiver, intentFilter);

		enterChangeReceiver = new OnNotiReceiver();
		enterChangeReceiver.addListener("ONCON_MYENTER_CHANGEED", this);
		final IntentFilter intentFilter1 = new IntentFilter("ONCON_MYENTER_CHANGEED");
		activity.registerReceiver(enterChangeReceiver, intentFilter1);

		companyChangeReceiver = new OnNotiReceiver();
		companyChangeReceiver.addListener("ONCON_MYCOMMANY_CHANGEED", this);
		final IntentFilter intentFilter2 = new IntentFilter("ONCON_MYCOMMANY_CHANGEED");
		activity.registerReceiver(companyChangeReceiver, intentFilter2);

		// Adds the touch listener only to expandable lists already in appLayout at this moment,
		// such as those drawn from cache by the refreshAll call before this.
		int count = appLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (appLayout.getChildAt(i) instanceof ExpandableListView) {
				if (appLayout.getChildAt(i) != null)
					appLayout.getChildAt(i).setOnTouchListener(this);
			}
		}
		// Subscribes to per-app notices, which arrive in onNotice and onNoticeCleared; onDestroy
		// removes the subscription.
		MyApplication.getInstance().addListener("LISTENER_APP_NOTI", this);
		rootView.findViewById(R.id.common_title_TV_right).setOnClickListener(this);
		rootView.findViewById(R.id.appcentre_org_name).setOnClickListener(this);
		rootView.findViewById(R.id.common_title_TV_left).setOnClickListener(this);
	}

	/**
	 * 同步头像
	 */

	final class SyncAppsRunnable implements Runnable {
		/**
		 * Prepares a looper on this new thread before the sync call, then hands control to
		 * AppUtils.loopQueued.
		 */
		@Override
		public final void run() {
			Looper.prepare();
			ContactManager.syncAds(UserSession.getInstance().userId, true);
			AppUtils.loopQueued();
		}
	}

	/**
	 * 同步通讯录
	 */

	final class SyncUserRunnable implements Runnable {
		@Override
		public final void run() {
			// Prepares a looper, runs syncAppClasses for the current user, then calls
			// AppUtils.loopQueued.
			Looper.prepare();

			String mUserId = UserSession.getInstance().userId;
			ContactManager.syncAppClasses(mUserId, true);
			AppUtils.loopQueued();
		}
	}

	/**
	 * 同步企业通讯录
	 */

	final class SyncEnterpriseRunnable implements Runnable {
		@Override
		public final void run() {
			// Prepares a looper and runs syncAppMenu with the current user id, token and two empty
			// strings.
			Looper.prepare();
			ContactManager.syncAppMenu(UserSession.getInstance().userId, UserSession.getInstance().token, "", "");
			AppUtils.loopQueued();
		}
	}
}
