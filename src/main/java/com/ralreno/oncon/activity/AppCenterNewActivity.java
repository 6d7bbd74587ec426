/*
 * Shows an app center screen with five parts: an organization name header, an auto-scrolling
 * banner carousel with dot indicators, grouped app lists in expandable lists, a row of quick
 * tools, and a list of recommended apps. loadData decides for each part whether to fetch from the
 * server or rebuild from local stores, based on stored request timestamps. Background tasks and
 * callbacks write results into the activity's shared lists through the static accessors, then post
 * to RefreshHandler or ResponseHandler so the views are rebuilt on the main thread. A
 * single-thread scheduler advances the banner page every five seconds. Broadcast receivers and an
 * application-level listener trigger reloads, and onDestroy undoes all of these registrations.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralreno.cqyd.R;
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

import unnamed.AppCenterCallback;
import unnamed.AppCenterLoadTask;
import unnamed.AppClassLoadTask;
import unnamed.AppCenterManager;
import unnamed.AppCenterRecommendTask;
import unnamed.AppCenterRefreshListener;
import unnamed.AppCenterSyncCallback;
import unnamed.AppCentreAdapter;
import unnamed.AppDeleteCallback;
import unnamed.AppDeleteCallbackAlt;
import unnamed.AppAttribute;
import unnamed.AppItemView;
import unnamed.AppNoticeListener;
import unnamed.AppStore;
import unnamed.AppUtils;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.BannerPagerAdapter;
import unnamed.CategoryHeaderView;
import unnamed.CompanyItem;
import unnamed.CompanyListDao;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.FourStrings;
import unnamed.ImApiClient;
import unnamed.GlideImageLoader;
import unnamed.MenuGroup;
import unnamed.MoreAppClickListener;
import unnamed.RecommendAdapter;
import unnamed.RecommendItem;
import unnamed.SixStrings;
import unnamed.StatsReporter;
import unnamed.UserSession;

public class AppCenterNewActivity extends BaseActivity implements
        AppNoticeListener, OnTouchListener, OnItemClickListener {

    /**
     * Built during field initialization on the thread that constructs the activity, so the
     * no-argument Handler binds to that thread's Looper and its view rebuilding runs there.
     */
    private RefreshHandler refreshHandler = new RefreshHandler();
    /**
     * Receives results posted from background tasks and from AutoScrollRunnable, and turns them
     * into view updates on the activity's thread.
     */
    private ResponseHandler responseHandler = new ResponseHandler(this);
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Index of the banner page to show next; AutoScrollRunnable advances it on the scheduler
     * thread, and PageChangeListener overwrites it when the user swipes, so auto-scroll continues
     * from the page on screen.
     */
    private int currentPage = 0;
    /**
     * Backing list for the single default-app adapter built when there are no menu groups;
     * loadData empties it at the start of every load.
     */
    private List<Object> cachedItems;
    private LinearLayout.LayoutParams itemLayoutParams;
    private OnNotiReceiver appReceiver;
    private OnNotiReceiver enterReceiver;
    private OnNotiReceiver companyReceiver;
    private AppCenterManager dataStore;
    private AppStore dataCache;
    /**
     * appId to attribute map shared with every AppCentreAdapter; it stays null until the first
     * renderAppCategories, and onNotice ignores notices until then.
     */
    private HashMap<String, AppAttribute> statusMap;
    private List<Object> defaultItems;
    private ArrayList<CompanyItem> companyList;
    /**
     * orgId, sessionKey and orgName are re-read from appController on every loadData; orgId and
     * sessionKey together key the app-list lookups in dataStore.
     */
    private String orgId;
    private String sessionKey;
    private String orgName;
    private TextView orgNameView;
    private CompanyListDao companyDao;
    private ViewPager bannerPager;
    /**
     * The three item lists are replaced wholesale, either by the background tasks through the
     * static setters or by loadData from dataCache, and then rendered by RefreshHandler.
     */
    private ArrayList<SixStrings> centerItems;
    private ArrayList<FourStrings> bannerItems;
    private ArrayList<RecommendItem> recommendItems;
    /**
     * Rebuilt on every banner refresh; pointerViews holds one dot per entry of bannerItems at the
     * same index, and bannerViews holds one page image per entry.
     */
    private ArrayList<ImageView> bannerViews;
    private ArrayList<ImageView> pointerViews;
    private ArrayList<View> selectedPointers;
    private LinearLayout appLayout;
    private LinearLayout classLayout;
    private LinearLayout recommendLayout;

    private LinearLayout appClassLayout;
    private RecommendAdapter recommendAdapter;
    private ListView recommendList;

    private LinearLayout pointerLayout;
    /**
     * Created once in onCreate and shut down in onDestroy; it drives AutoScrollRunnable.
     */
    private ScheduledExecutorService scheduler;

    /**
     * These static accessors let the task and callback classes outside this file read and replace
     * the activity's private state.
     */
    public static void setOrgId(AppCenterNewActivity activity, String initialOrgId) {
        activity.orgId = initialOrgId;
    }

    public static void setSessionKey(AppCenterNewActivity activity, String initialSessionKey) {
        activity.sessionKey = initialSessionKey;
    }

    public static void setCompanyList(AppCenterNewActivity activity, ArrayList initialCompanyList) {
        activity.companyList = initialCompanyList;
    }

    public static AppStore getDataCache(AppCenterNewActivity activity) {
        return activity.dataCache;
    }

    public static void setCenterItems(AppCenterNewActivity activity, ArrayList initialCenterItems) {
        activity.centerItems = initialCenterItems;
    }

    public static ArrayList getCenterItems(AppCenterNewActivity activity) {
        return activity.centerItems;
    }

    public static void setBannerItems(AppCenterNewActivity activity, ArrayList initialBannerItems) {
        activity.bannerItems = initialBannerItems;
    }

    public static ArrayList<FourStrings> getBannerItems(AppCenterNewActivity activity) {
        return activity.bannerItems;
    }

    public static void setRecommendItems(AppCenterNewActivity activity, ArrayList initialRecommendItems) {
        activity.recommendItems = initialRecommendItems;
    }

    public static ArrayList<RecommendItem> getRecommendItems(AppCenterNewActivity activity) {
        return activity.recommendItems;
    }

    /**
     * Wires up the views, installs the fixed-duration scroller on the banner pager, runs a first
     * load from cache, registers the receivers, and starts banner auto-scroll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app_centre);

        dataStore = new AppCenterManager(this);
        cachedItems = new ArrayList<Object>();
        orgNameView = (TextView) findViewById(R.id.appcentre_org_name);
        bannerPager = (ViewPager) findViewById(R.id.vp);
        pointerLayout = (LinearLayout) findViewById(R.id.vp_dots);

        // Swaps the pager's internal scroller for one that animates every page change over its
        // fixed duration, instead of the pager's own computed duration.
        FixedDurationScroller scroller = new FixedDurationScroller(this);
        scroller.setDuration(2000);
        scroller.attachToPager(bannerPager);
        appLayout = (LinearLayout) findViewById(R.id.appcenterappLayout);
        classLayout = (LinearLayout) findViewById(R.id.appclasslistLayout);
        recommendLayout = (LinearLayout) findViewById(R.id.app_recommend_layout);

        recommendList = (ListView) findViewById(R.id.recommend_ELV);
        // The recommendation list reports context-menu creation and item clicks to this activity;
        // onItemClick filters on the list id.
        recommendList.setOnCreateContextMenuListener(AppCenterNewActivity.this);
        recommendList.setOnItemClickListener(AppCenterNewActivity.this);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appClassLayout = (LinearLayout) findViewById(R.id.app_class_layout);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new AppCenterRefreshListener(this));
        // Must run before registerReceivers, because that method only attaches the touch listener
        // to ExpandableListViews already in appLayout, which here means lists rendered
        // synchronously from cached data.
        loadData(false);
        registerReceivers();

        // The first tick comes after 1 second and then one every 5 seconds at a fixed rate; each
        // tick only posts a message, and the page change happens on the main thread.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            if (!scheduler.isShutdown()) {
                scheduler.scheduleAtFixedRate(new AutoScrollRunnable(), 1, 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 加载应用列表、头部广告、快捷工具和推荐应用
     * isOnline 为 true 时从服务器刷新; 否则本地缓存未过期时使用缓存数据
     */
    public final void loadData(boolean isOnline) {
        // Both stores are created lazily and only once per activity instance, keyed by the user id
        // current at that moment.
        if (companyDao == null) {
            companyDao = new CompanyListDao(UserSession.getInstance().userId);
        }

        if (dataCache == null) {
            dataCache = new AppStore(UserSession.getInstance().userId);
        }

        // Values from appController go through nullToEmpty before they are used as lookup keys and
        // for display.
        orgId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getOrgId());
        sessionKey = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getSessionKey());

        cachedItems.clear();

        orgName = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getOrgName());

        // An org id of "9999" is shown like a missing organization name: the header shows the
        // company_null string instead of the name. The view is made visible in both branches.
        if (AppUtils.isBlank(orgName) || "9999".equals(orgId)) {
            orgNameView.setVisibility(View.VISIBLE);
            orgNameView.setText(getResources().getString(R.string.company_null));
        } else {
            orgNameView.setVisibility(View.VISIBLE);
            orgNameView.setText(orgName);
        }
        // Queued rather than run inline, so the banner dots and pager are rebuilt after loadData
        // returns, from whatever bannerItems holds then; a single empty placeholder is used if
        // none has been loaded yet.
        refreshHandler.obtainMessage(RefreshHandler.ON_REFRESH_COMPANY_LIST).sendToTarget();

        // Section one, the app list. Online always queries the server. Offline uses the timestamp
        // stored for this org and session key: if it is blank and the org is not "9999", the list
        // is queried; if it is blank and the org is "9999", nothing is rendered here; otherwise
        // the stored age decides.
        if (isOnline) {
            requestAppList(orgId, sessionKey, UserSession.getInstance().sessionKey);//第一步：查询我的应用 应用中心
        } else {
            String localRequestTime = dataStore.lookupValue(orgId, sessionKey);//请求时间
            // Loaded up front, but only used when the stored timestamp is less than a day old.
            ArrayList<MenuGroup> menuList = dataStore.loadAppList();
            if (AppUtils.isBlank(localRequestTime) && !"9999".equals(orgId)) {
                //第一步：查询我的企业应用 应用中心
                requestAppList(orgId, sessionKey, UserSession.getInstance().sessionKey);
            } else if (!AppUtils.isBlank(localRequestTime)) {

                //计算时间差//1秒=1000毫秒
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date myDate = null;
                try {
                    myDate = myFmt.parse(localRequestTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long time = System.currentTimeMillis() - myDate.getTime();

                // 24*60*60*1000 = 86,400,000 ms. A timestamp 25 hours old gives 90,000,000, which
                // is larger, so the list is requested again; one 2 hours old gives 7,200,000, so
                // the cached groups are rendered directly.
                if (time > 24 * 60 * 60 * 1000) {//>1天
                    //第一步：查询我的企业应用 应用中心
                    requestAppList(orgId, sessionKey, UserSession.getInstance().sessionKey);
                } else {//加载数据库中应用列表
                    renderAppCategories(menuList);
                }
            }
        }

        // Section two, the banners. The staleness threshold here is 1000 ms, so the cached banner
        // list is used only when it was stored within the last second. For example, a timestamp 2
        // seconds old gives 2000 > 1000, so the banners are fetched again.
        if (isOnline) {
            fetchEnterpriseData();//第二步:查询banner数据
        } else {
            String localRequestTime = dataCache.queryAppAdUpdateTime();//请求时间
            if (AppUtils.isBlank(localRequestTime)) {
                //第二步:查询banner数据
                fetchEnterpriseData();
            } else if (!AppUtils.isBlank(localRequestTime)) {

                //计算时间差//1秒=1000毫秒
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date myDate = null;
                try {
                    myDate = myFmt.parse(localRequestTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long time = System.currentTimeMillis() - myDate.getTime();

                if (time > 1000) {//>1秒
                    //第二步:查询最新banner数据
                    fetchEnterpriseData();
                } else {
                    //加载数据库中广告列表
                    ArrayList<FourStrings> banners = dataCache.queryAppAds();
                    if (bannerItems != null) {
                        bannerItems.clear();
                    }
                    // The field now points at the freshly queried list, and the ON_REFRESH_AD
                    // message rebuilds the dots and pages from it on the main thread.
                    bannerItems = banners;
                    refreshHandler.obtainMessage(RefreshHandler.ON_REFRESH_AD).sendToTarget();
                }
            }
        }

        // Section three, the quick tools. It follows the same pattern with a one-day threshold;
        // cached items are rendered through ON_REFRESH_APP_CLASS.
        if (isOnline) {
            fetchAppData();//第三步:查询快捷工具数据
        } else {
            String localRequestTime = dataCache.queryAppClassUpdateTime();//请求时间
            if (AppUtils.isBlank(localRequestTime)) {
                //第三步:查询快捷工具数据
                fetchAppData();
            } else if (!AppUtils.isBlank(localRequestTime)) {

                //计算时间差//1秒=1000毫秒
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date myDate = null;
                try {
                    myDate = myFmt.parse(localRequestTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long time = System.currentTimeMillis() - myDate.getTime();

                if (time > 24 * 60 * 60 * 1000) {//>1天
                    //第三步:查询快捷工具数据
                    fetchAppData();
                } else {
                    //加载数据库中快捷工具列表
                    ArrayList<SixStrings> appClasses = dataCache.queryAppClasses();
                    if (centerItems != null) {
                        centerItems.clear();
                    }
                    centerItems = appClasses;
                    refreshHandler.obtainMessage(RefreshHandler.ON_REFRESH_APP_CLASS).sendToTarget();
                }
            }
        }

        // Section four, the recommended apps. It also uses a one-day threshold; cached items are
        // rendered through ON_REFRESH_RECOMMEND.
        if (isOnline) {
            fetchRecommendData();//(第四步):查询推荐应用数据
        } else {
            String localRequestTime = dataCache.queryRecommendUpdateTime();//请求时间
            if (AppUtils.isBlank(localRequestTime)) {
                //第四步:查询推荐应用数据
                fetchRecommendData();
            } else if (!AppUtils.isBlank(localRequestTime)) {

                //计算时间差//1秒=1000毫秒
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date myDate = null;
                try {
                    myDate = myFmt.parse(localRequestTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long time = System.currentTimeMillis() - myDate.getTime();

                if (time > 24 * 60 * 60 * 1000) {//>1天
                    //第四步:查询推荐应用数据
                    fetchRecommendData();
                } else {
                    //查询推荐应用数据
                    ArrayList<RecommendItem> recommends = dataCache.queryRecommends();
                    if (recommendItems != null) {
                        recommendItems.clear();
                    }
                    recommendItems = recommends;
                    refreshHandler.obtainMessage(RefreshHandler.ON_REFRESH_RECOMMEND).sendToTarget();
                }
            }
        }
    }

    /**
     * 创建头部广告图片并显示指示点
     */
    private void createBannerViews() {
        for (int i = 0; i < bannerItems.size(); i++) {
            ImageView view = new ImageView(this);
            GlideImageLoader.display(this, bannerItems.get(i).second, "", R.drawable.default_image, view);//加载图片
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerViews.add(view);

            //设置指示点
            pointerViews.get(i).setVisibility(View.VISIBLE);
            selectedPointers.add(pointerViews.get(i));
        }
    }

    /**
     * 加载应用类型组
     */
    private void renderAppCategories(ArrayList<MenuGroup> groups) {
        // When groups is null, for example on a notice-triggered re-render, the groups are read
        // again from dataStore.
        orgName = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getOrgName());
        if (groups == null) {
            groups = dataStore.loadAppList();
        }
        // Sorted ascending by the type string, so the group sections appear in that order.
        Collections.sort(groups, new NameComparator());//根据type排序
        // Re-read on every render and handed to every adapter built below, so all lists share one
        // map.
        statusMap = dataStore.getAppMap();
        // Clearing first keeps repeated renders from stacking duplicate sections.
        appLayout.removeAllViews();
        if (groups != null && groups.size() > 0) {
            for (MenuGroup g : groups) {
                MenuGroup menuGroup = new MenuGroup();
                menuGroup.type = g.type;
                menuGroup.title = g.title;
                // A group whose type has no apps for this org and session key is skipped entirely,
                // header included.
                List<Object> list = dataStore.listAppsGrouped(orgId, sessionKey, menuGroup.type);
                if (list.size() > 0) {
                    //组名
                    CategoryHeaderView categoryTitle = new CategoryHeaderView(this);
                    // A blank group title falls back to the appcentermyoffic string.
                    categoryTitle.setTitle(AppUtils.isBlank(menuGroup.title) ? getResources().getString(R.string.appcentermyoffic) : menuGroup.title);
                    appLayout.addView(categoryTitle);
                    //该组下的应用
                    ExpandableListView categoryList = createCategoryList();
                    appLayout.addView(categoryList);
                    AppCentreAdapter categoryAdpt = new AppCentreAdapter(this, list, categoryList, statusMap);
                    categoryAdpt.stateListener = new AppDeleteCallback(this);
                    categoryList.setAdapter(categoryAdpt);
                    // Any group left expanded is collapsed, so the fixed height set below fits the
                    // collapsed rows.
                    for (int k = 0; k < categoryAdpt.getGroupCount(); k++) {
                        if (categoryList.isGroupExpanded(k)) {
                            categoryList.collapseGroup(k);
                        }
                    }
                    android.view.ViewGroup.LayoutParams layoutParams = categoryList.getLayoutParams();
                    AppUtils.dipToPx(this, 90);
                    // The list sits inside a scroll view, so it gets an explicit height: group
                    // count times dipToPx(91), minus dipToPx(1). For 3 groups that is 3*91-1 = 272
                    // dp worth of pixels.
                    layoutParams.height = categoryList.getExpandableListAdapter().getGroupCount() * AppUtils.dipToPx(this, 90 + 1) - AppUtils.dipToPx(this, 1);
                    categoryList.setLayoutParams(layoutParams);
                }
            }
        } else {
            // With no groups, the default apps (type null) are shown in a single list backed by
            // cachedItems, using the alternate delete callback and the same height rule.
            defaultItems = dataStore.listAppsGrouped(orgId, sessionKey, null);//显示默认应用
            if (defaultItems != null && defaultItems.size() > 0) {
                cachedItems.clear();
                cachedItems.addAll(defaultItems);
                ExpandableListView categoryList = createCategoryList();
                appLayout.addView(categoryList, itemLayoutParams);
                AppCentreAdapter categoryAdpt = new AppCentreAdapter(this, cachedItems, categoryList, statusMap);
                categoryAdpt.stateListener = new AppDeleteCallbackAlt(this);
                categoryList.setAdapter(categoryAdpt);
                for (int j = 0; j < categoryAdpt.getGroupCount(); j++) {
                    if (categoryList.isGroupExpanded(j)) {
                        categoryList.collapseGroup(j);
                    }
                }
                android.view.ViewGroup.LayoutParams layoutParams = categoryList.getLayoutParams();
                layoutParams.height = categoryList.getExpandableListAdapter().getGroupCount() * AppUtils.dipToPx(this, 91) - AppUtils.dipToPx(this, 1);
                categoryList.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Registers one receiver per change action, with this activity as the listener, so
     * onNotiReceived can branch on the same action strings. onDestroy unregisters all three.
     */
    private void registerReceivers() {
        appReceiver = new OnNotiReceiver();
        appReceiver.addListener("ONCON_MYAPP_CHANGEED", this);
        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction("ONCON_MYAPP_CHANGEED");
        registerReceiver(appReceiver, appFilter);

        enterReceiver = new OnNotiReceiver();
        enterReceiver.addListener("ONCON_MYENTER_CHANGEED", this);
        IntentFilter enterFilter = new IntentFilter();
        enterFilter.addAction("ONCON_MYENTER_CHANGEED");
        registerReceiver(enterReceiver, enterFilter);

        companyReceiver = new OnNotiReceiver();
        companyReceiver.addListener("ONCON_MYCOMMANY_CHANGEED", this);
        IntentFilter companyFilter = new IntentFilter();
        companyFilter.addAction("ONCON_MYCOMMANY_CHANGEED");
        registerReceiver(companyReceiver, companyFilter);

        // Only lists already present get the touch listener; lists created by later renders are
        // not covered by this loop.
        int appCount = appLayout.getChildCount();
        for (int k = 0; k < appCount; k++) {
            if (appLayout.getChildAt(k) instanceof ExpandableListView) {
                if (appLayout.getChildAt(k) != null) {
                    appLayout.getChildAt(k).setOnTouchListener(this);
                }
            }
        }
        // Application-level registration under LISTENER_APP_NOTI; onDestroy removes it with the
        // same key.
        MyApplication.getInstance().addListener("LISTENER_APP_NOTI", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. For each ExpandableListView child: if the shared static
        // anyExpanded flag is set, its expanded groups are collapsed and the flag is cleared;
        // otherwise goToHomeScreen is called. With no children, it goes straight to the home
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int appCount = appLayout.getChildCount();
            if (appCount > 0) {
                for (int k = 0; k < appCount; k++) {
                    if (appLayout.getChildAt(k) instanceof ExpandableListView) {
                        if (AppCentreAdapter.anyExpanded) {
                            if (appLayout.getChildAt(k) != null) {
                                ExpandableListAdapter appAdpt = ((ExpandableListView) appLayout.getChildAt(k)).getExpandableListAdapter();
                                if (appAdpt != null) {
                                    for (int j = 0; j < ((ExpandableListView) appLayout.getChildAt(k)).getExpandableListAdapter().getGroupCount(); j++) {
                                        if (((ExpandableListView) appLayout.getChildAt(k)).isGroupExpanded(j)) {
                                            ((ExpandableListView) appLayout.getChildAt(k)).collapseGroup(j);
                                        }
                                    }
                                    AppCentreAdapter.anyExpanded = false;
                                } else {
                                    AppUtils.goToHomeScreen(this);
                                }
                            } else {
                                AppUtils.goToHomeScreen(this);
                            }
                        } else {
                            AppUtils.goToHomeScreen(this);
                        }
                    }
                }
            } else {
                AppUtils.goToHomeScreen(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Undoes onCreate's registrations. Shutting down the scheduler cancels the periodic
     * AutoScrollRunnable, so no more scroll messages are posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
        }

        if (enterReceiver != null) {
            unregisterReceiver(enterReceiver);
        }

        if (companyReceiver != null) {
            unregisterReceiver(companyReceiver);
        }

        MyApplication.getInstance().removeListener("LISTENER_APP_NOTI", this);

        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public final void onNotiReceived(String msg) {
        super.onNotiReceived(msg);
        // App-list change: the expanded flag is reset before the reload, because
        // renderAppCategories rebuilds every list collapsed.
        if ("ONCON_MYAPP_CHANGEED".equals(msg)) {//应用中心 改变
            AppCentreAdapter.anyExpanded = false;
            loadData(true);
        }

        if ("ONCON_MYENTER_CHANGEED".equals(msg)) {//我的企业 改变
            // Enterprise change is acted on only while the user session has a non-blank session
            // key. It starts three sync threads, the sync service and the background contact sync,
            // then reloads all sections from the server.
            if (!AppUtils.isBlank(UserSession.getInstance().sessionKey)) {
                new Thread(new StartupSyncRunnable()).start();
                new Thread(new AppSyncRunnable()).start();
                new Thread(new EnterpriseSyncRunnable()).start();
                AppUtils.startSynService(false);
                ContactManager.startBackgroundSync(this);
                loadData(true);
            }
        }

        // Company change refreshes the company list; its callback path can end in another
        // loadData(true).
        if ("ONCON_MYCOMMANY_CHANGEED".equals(msg)) {//我的公司 改变
            loadCompanyList(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the list's normal handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each of the three title-bar and header targets reports its stats event before acting:
        // scan opens the barcode capture, the org name opens organization selection, and the left
        // title button refreshes the company list.
        if (id == R.id.common_title_TV_right) {
            StatsReporter.report(getApplicationContext(), EventIds.SCAN_CLICK, null, null);
            startActivity(new Intent(this, CaptureActivity.class));
        } else if (id == R.id.appcentre_org_name) {
            StatsReporter.report(getApplicationContext(), EventIds.ORG_NAME_CLICK, null, null);
            startActivity(new Intent(this, ChooseOrganizationActivity.class));
        } else if (id == R.id.common_title_TV_left) {
            StatsReporter.report(getApplicationContext(), EventIds.COMPANY_REFRESH_CLICK, null, null);
            loadCompanyList(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.reportEvent(EventIds.APP_CENTER_PAGE);
        StatsReporter.report(getApplicationContext(), EventIds.APP_CENTER_SHOW, null, null);
    }

    public static ResponseHandler getResponseHandler(AppCenterNewActivity activity) {
        return activity.responseHandler;
    }

    @Override
    public final void onNotice(String appId, String value) {
        // Ignored until the first render has set statusMap. An entry is stored only when it is new
        // or its notiNum differs. For example, with an existing count of 3, a notice giving 3
        // changes nothing, while 4 replaces it and triggers a re-render through
        // ON_REQUEST_APP_LIST_BACK.
        AppAttribute newValue = AppAttribute.create(appId, value);
        if (statusMap == null) {
            return;
        }
        if (!statusMap.containsKey(appId) || statusMap.get(appId).notiNum != newValue.notiNum) {
            statusMap.put(appId, newValue);
            responseHandler.sendEmptyMessage(ResponseHandler.ON_REQUEST_APP_LIST_BACK);
        }
    }

    @Override
    public final void onNoticeCleared(String appId) {
        // Re-renders only when an entry for the app was actually removed.
        if (statusMap.containsKey(appId)) {
            statusMap.remove(appId);
            responseHandler.sendEmptyMessage(ResponseHandler.ON_REQUEST_APP_LIST_BACK);
        }
    }

    public static RefreshHandler getRefreshHandler(AppCenterNewActivity activity) {
        return activity.refreshHandler;
    }

    /**
     * 刷新界面
     */
    public final class RefreshHandler extends Handler {

        public static final int ON_REFRESH_APP_CLASS = 1;
        public static final int ON_REFRESH_AD = 2;
        public static final int ON_REFRESH_COMPANY_LIST = 3;
        public static final int ON_REFRESH_RECOMMEND = 4;

        private AppCenterNewActivity owner;

        private RefreshHandler() {
            owner = AppCenterNewActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ON_REFRESH_COMPANY_LIST and ON_REFRESH_AD run the same rebuild. A missing banner
                // list becomes one empty placeholder item, giving one page and one dot. All three
                // view lists are recreated, and one unselected dot with a 5 px left margin is
                // added per item.
                case ON_REFRESH_COMPANY_LIST:
                    if (bannerItems == null) {
                        bannerItems = new ArrayList<FourStrings>();
                        FourStrings four = new FourStrings();
                        bannerItems.add(four);
                    }
                    bannerViews = new ArrayList<ImageView>();
                    pointerLayout.setVisibility(View.VISIBLE);
                    pointerViews = new ArrayList<ImageView>();
                    selectedPointers = new ArrayList<View>();
                    pointerLayout.removeAllViews();
                    for (int i = 0; i < bannerItems.size(); i++) {
                        ImageView iv = new ImageView(owner);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 5;
                        iv.setLayoutParams(lp);
                        iv.setImageResource(R.drawable.ic_view_page_pointer_n);
                        pointerLayout.addView(iv);
                        pointerViews.add(iv);
                    }
                    // The dots must be created first. createBannerViews indexes pointerViews with
                    // the same positions as bannerItems.
                    owner.createBannerViews();
                    bannerPager.setAdapter(new BannerPagerAdapter(owner,
                            bannerItems, bannerViews));
                    // A new listener starts with lastPage 0, so the dot at index 0 is the first to
                    // be reset on the next page change.
                    bannerPager.setOnPageChangeListener(owner.new PageChangeListener());
                    break;
                case ON_REFRESH_AD://广告
                    if (bannerItems == null) {
                        bannerItems = new ArrayList<FourStrings>();
                        FourStrings four = new FourStrings();
                        bannerItems.add(four);
                    }
                    bannerViews = new ArrayList<ImageView>();
                    pointerLayout.setVisibility(View.VISIBLE);
                    pointerViews = new ArrayList<ImageView>();
                    selectedPointers = new ArrayList<View>();
                    pointerLayout.removeAllViews();
                    for (int i = 0; i < bannerItems.size(); i++) {
                        ImageView iv = new ImageView(owner);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 5;
                        iv.setLayoutParams(lp);
                        iv.setImageResource(R.drawable.ic_view_page_pointer_n);
                        pointerLayout.addView(iv);
                        pointerViews.add(iv);
                    }
                    owner.createBannerViews();
                    bannerPager.setAdapter(new BannerPagerAdapter(owner,
                            bannerItems, bannerViews));
                    bannerPager.setOnPageChangeListener(owner.new PageChangeListener());
                    break;
                case ON_REFRESH_APP_CLASS:
                    // Each quick-tool cell is a quarter of the screen width, for example 270 px on
                    // a 1080 px wide screen. The second setOnClickListener call replaces the
                    // first, so a tap goes to MoreAppClickListener.
                    if (centerItems != null && centerItems.size() > 0) {
                        appClassLayout.setVisibility(View.VISIBLE);
                        classLayout.removeAllViews();
                        for (int i = 0; i < centerItems.size(); i++) {//快捷列表
                            SixStrings six = centerItems.get(i);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    owner.screenWidth / (4),
                                    LinearLayout.LayoutParams.FILL_PARENT);
                            LinearLayout lay = new LinearLayout(owner);
                            lay.setLayoutParams(lp);
                            lay.setGravity(Gravity.CENTER);
                            lay.setBackgroundResource(R.drawable.app_item_bg);
                            lay.setOnClickListener(owner);
                            AppItemView view = new AppItemView(six, owner);
                            lay.addView(view);
                            lay.setOnClickListener(new MoreAppClickListener(owner, six));
                            classLayout.addView(lay);
                            // A 1 px divider follows every cell except the last, so n items give
                            // n-1 dividers; for example, 3 tools give 2.
                            if (centerItems.size() > 1
                                    && i != centerItems.size() - 1) {
                                LinearLayout.LayoutParams lpTemp = new LinearLayout.LayoutParams(
                                        1, LinearLayout.LayoutParams.FILL_PARENT);
                                lpTemp.setMargins(0, 5, 0, 5);
                                LinearLayout divider = new LinearLayout(owner);
                                divider.setLayoutParams(lpTemp);
                                divider.setGravity(Gravity.CENTER_VERTICAL);
                                divider.setBackgroundResource(R.color.list_division);
                                classLayout.addView(divider);
                            }
                        }
                    } else {
                        // A null or empty quick-tool list hides the whole section.
                        appClassLayout.setVisibility(View.GONE);
                    }
                    break;
                case ON_REFRESH_RECOMMEND:
                    if (recommendItems != null && recommendItems.size() > 0) {
                        recommendLayout.setVisibility(View.VISIBLE);
                        recommendAdapter = new RecommendAdapter(owner, recommendItems);
                        recommendList.setAdapter(recommendAdapter);
                        recommendList.setOnItemClickListener(owner);
                        android.view.ViewGroup.LayoutParams params = recommendList.getLayoutParams();
                        // Sized to show every row inside the scroll view: row count times the
                        // recommend row dimension in pixels, plus 10 px. For example, 4 rows at 60
                        // px give 250.
                        params.height = (int) (recommendList.getCount() * getResources().getDimension(R.dimen.listviewmeasure_recommendlength)) + 10;
                        recommendList.setLayoutParams(params);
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
     * Started from onNotiReceived on its own thread; it syncs ads for the current user id.
     */
    final class StartupSyncRunnable implements Runnable {

        @Override
        public final void run() {
            // prepare gives this thread a Looper so handlers can be created on it. loopQueued then
            // runs what the sync posted and ends.
            Looper.prepare();
            ContactManager.syncAds(UserSession.getInstance().userId, true);
            AppUtils.loopQueued();
        }
    }

    /**
     * Syncs the app menu for the current user id and session key, passing two empty strings.
     */
    final class EnterpriseSyncRunnable implements Runnable {

        @Override
        public final void run() {
            Looper.prepare();
            ContactManager.syncAppMenu(UserSession.getInstance().userId,
                    UserSession.getInstance().sessionKey, "", "");
            AppUtils.loopQueued();
        }
    }

    /**
     * Syncs app classes for the current user id.
     */
    final class AppSyncRunnable implements Runnable {

        @Override
        public final void run() {
            Looper.prepare();
            String userId = UserSession.getInstance().userId;
            String sessionKey = UserSession.getInstance().sessionKey;
            ContactManager.syncAppClasses(userId, true);
            AppUtils.loopQueued();
        }
    }

    /**
     * Handles server responses and banner scroll ticks on the thread it was created on.
     * Business-status and company-list handling go through the weakly held activity; the other
     * cases use owner.
     */
    public final class ResponseHandler extends Handler {
        public static final int ON_REQUEST_BUSINESS_OPEN_STATUS = 1;
        public static final int ON_REQUEST_APP_LIST_BACK = 2;
        public static final int ON_REQUEST_COMPANY_LIST_BACK = 3;
        public static final int ON_REFRESH_APP_LIST = 4;
        public static final int ON_SCROLL_BANNER = 5;

        private AppCenterNewActivity owner;
        private WeakReference<AppCenterNewActivity> activityRef;

        ResponseHandler(AppCenterNewActivity activity) {
            owner = AppCenterNewActivity.this;
            activityRef = new WeakReference<AppCenterNewActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            AppCenterNewActivity activity = activityRef.get();
            switch (msg.what) {
                case ON_REQUEST_BUSINESS_OPEN_STATUS:
                    ApiResult result = (ApiResult) msg.obj;
                    try {
                        // Acts only on code "0" with a JSON body whose audit is "2" and that has a
                        // flag. Flag "1" marks the business open on appController. Flag "0" opens
                        // EnterpriseBusiOpenActivity, but only when isadmin is "1". Any exception
                        // from reading the JSON is logged.
                        if ("0".equals(result.code)) {
                            JSONObject jo = (JSONObject) result.getResult();
                            if (jo != null && jo.has("audit") && "2".equals(jo.getString("audit")) && jo.has("flag")) {
                                if ("1".equals(jo.getString("flag"))) {
                                    MyApplication
                                            .getInstance().appController
                                            .setBusinessOpen(true);
                                } else if ("0".equals(jo.getString("flag"))) {
                                    if (jo.has("isadmin")
                                            && "1".equals(jo
                                            .getString("isadmin"))) {
                                        activity.startActivity(new Intent(activity, EnterpriseBusiOpenActivity.class));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(
                                "com.ralreno.cqyd",
                                e.getMessage(), e);
                    }
                    break;
                case ON_REQUEST_APP_LIST_BACK:
                    //重新加载应用列表
                    owner.renderAppCategories(null);
                    break;
                case ON_REQUEST_COMPANY_LIST_BACK:
                    // On a non-null company list, the stored companies are replaced (cleared, then
                    // each inserted) and all sections reload from the server; a null list shows
                    // the no_company toast.
                    if (activity.companyList != null) {//获取公司信息成功
                        activity.companyDao.clear();
                        for (int j = 0; j < activity.companyList.size(); j++) {
                            activity.companyDao.insert(activity.companyList.get(j));
                        }
                        owner.loadData(true);
                    } else {
                        activity.showToastRes(R.string.no_company);
                    }
                    break;
                case ON_REFRESH_APP_LIST:
                    owner.renderAppCategories(null);
                    break;
                case ON_SCROLL_BANNER:
                    // Shows the page AutoScrollRunnable picked. The change animates with the
                    // pager's scroller, which FixedDurationScroller replaced in onCreate.
                    owner.bannerPager.setCurrentItem(owner.currentPage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the company list off the main thread. The list is stored whatever the result code
     * is, but ON_REQUEST_COMPANY_LIST_BACK is posted only for code "0".
     */
    public final class FetchAppListTask extends AsyncTask<Void, Void, String[]> {
        private AppCenterNewActivity owner;

        public FetchAppListTask() {
            owner = AppCenterNewActivity.this;
        }

        @Override
        protected final String[] doInBackground(Void... params) {
            return requestInBackground();
        }

        /*调用接口拿公司列表信息*/
        private String[] requestInBackground() {
            try {
                ImApiClient client = new ImApiClient(owner);
                ApiResult result = client.getCompanyList();//获取公司信息
                if (result != null) {
                    String code = result.code;
                    setCompanyList(owner, (ArrayList) result.getResult());
                    if ("0".equals(code)) {
                        Message msg = Message.obtain();
                        msg.what = ResponseHandler.ON_REQUEST_COMPANY_LIST_BACK;
                        getResponseHandler(owner).sendMessage(msg);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(String[] result) {
            // Runs on the main thread after the request finishes or fails, and ends the
            // pull-to-refresh indicator in either case.
            owner.refreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * 以固定时长翻页的 Scroller, 通过反射替换 ViewPager 的 mScroller
     */
    public final class FixedDurationScroller extends Scroller {

        /**
         * Duration in milliseconds used for every scroll this scroller performs.
         */
        private int duration = 2000;

        public FixedDurationScroller(Context ctx) {
            super(ctx);
        }

        public final void setDuration(int d) {
            duration = 2000;
        }

        /**
         * Both startScroll overloads pass the field duration, so the duration the pager asks for
         * is not used.
         */
        @Override
        public final void startScroll(int startX, int startY, int dx, int dy,
                                      int duration_in) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public final void attachToPager(ViewPager pager) {
            try {
                // Reflection on ViewPager's private mScroller field. If the field is not found or
                // cannot be set, the exception is printed and the pager keeps its own scroller.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(pager, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the scheduler thread. It wraps the page index around the banner count; for example,
     * with 3 banners and currentPage 2, (2+1)%3 = 0 returns to the first banner. The pager itself
     * is changed through ResponseHandler on the main thread.
     */
    final class AutoScrollRunnable implements Runnable {

        private AppCenterNewActivity owner = AppCenterNewActivity.this;

        @Override
        public final void run() {
            synchronized (owner.bannerPager) {
                owner.currentPage = (owner.currentPage + 1) % owner.bannerViews.size();
                getResponseHandler(owner).obtainMessage(ResponseHandler.ON_SCROLL_BANNER).sendToTarget();
            }
        }
    }

    /**
     * Orders groups by comparing their type strings, mapped to -1, 0 or 1. The order is
     * lexicographic, not numeric: type "10" sorts before "2".
     */
    final class NameComparator implements Comparator {

        public final int compare(Object oa, Object ob) {
            MenuGroup a = (MenuGroup) oa;
            MenuGroup b = (MenuGroup) ob;

            if (a.type.compareTo(b.type) > 0) {
                return 1;
            } else if (a.type.compareTo(b.type) == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    final class PageChangeListener implements OnPageChangeListener {

        private AppCenterNewActivity owner = AppCenterNewActivity.this;
        private int lastPage = 0;

        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps currentPage in step with user swipes, resets the previously selected dot and
         * highlights the dot at the new position.
         */
        @Override
        public final void onPageSelected(int position) {
            owner.currentPage = position;
            owner.pointerViews.get(lastPage).setImageResource(R.drawable.ic_view_page_pointer_n);//上一个页的默认情况
            owner.pointerViews.get(position).setImageResource(R.drawable.ic_view_page_pointer_s);//当前页的选中情况
            lastPage = position;
        }
    }

    /**
     * 加载头部广告
     */
    private void fetchEnterpriseData() {
        // loadData calls this for the banner section; it starts AppCenterRecommendTask on a new
        // thread.
        new Thread(new AppCenterRecommendTask(this)).start();
    }

    /**
     * 创建应用群组
     */
    private ExpandableListView createCategoryList() {
        // Creates a white list with no group indicator and no dividers. Its wrap-content height is
        // replaced with a fixed height by renderAppCategories.
        ExpandableListView categoryList = new ExpandableListView(this);
        categoryList.setBackgroundResource(R.color.white);
        categoryList.setCacheColorHint(getResources().getColor(R.color.black));
        categoryList.setGroupIndicator(null);
        categoryList.setSelector(R.color.black);
        categoryList.setDivider(null);
        categoryList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return categoryList;
    }

    /**
     * 加载推荐应用
     */
    private void fetchRecommendData() {
        // loadData calls this for the recommendation section; it starts AppCenterLoadTask on a new
        // thread.
        new Thread(new AppCenterLoadTask(this)).start();
    }

    /**
     * 加载我的应用列表
     */
    private void requestAppList(String orgId, String orgIdHistory, String sessionKey) {
        try {
            // Passes the org id, the session key read from appController (bound to the
            // orgIdHistory parameter), and the user session key. Results come back through
            // AppCenterSyncCallback, and a failure to start the query is swallowed.
            new ApiTaskRunner(this, new AppCenterSyncCallback(this)).queryAppList(orgId, orgIdHistory, sessionKey);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 加载快捷工具列表
     */
    private void fetchAppData() {
        new Thread(new AppClassLoadTask(this)).start();
    }

    /**
     * 加载公司列表
     */
    private void loadCompanyList(boolean flags) {
        try {
            // Always requests with true, whatever the argument is. Results come back through
            // AppCenterCallback, and a failure to start the request is swallowed.
            new ApiTaskRunner(this, new AppCenterCallback(this)).getCompanyList(true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 点击推荐应用 打开网页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the recommendation list are handled. The position indexes
        // recommendItems directly, the same list the RecommendAdapter was built from. The page
        // opens in WebViewActivity with launch extra 14, the item's URL and its name as the title.
        if (parent.getId() == R.id.recommend_ELV) {
            StatsReporter.report(getApplicationContext(), EventIds.RECOMMEND_ITEM_CLICK, null, null);
            if (recommendItems != null) {
                RecommendItem item = recommendItems.get(position);
                if (item != null) {
                    Intent it = new Intent(AppCenterNewActivity.this, WebViewActivity.class);
                    it.putExtra("launch", 14);
                    it.putExtra("url", item.webpageUrl);
                    it.putExtra("title", item.name);
                    startActivity(it);
                }
            }
        }
    }


}
