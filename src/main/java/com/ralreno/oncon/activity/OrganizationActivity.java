/*
 * Shows the contacts home screen as two swipeable list pages: an organization page built from
 * local group data, and a second page whose list only gets a click listener here. The user
 * switches pages by swiping or by tapping the two tab labels. onCreate wires the views, the
 * optional floating action menu, two broadcast receivers and a Baidu location client, then calls
 * refreshContactList to fill the organization list. Broadcasts reach onNotiReceived, which posts
 * codes to MessageHandler so the refresh or a toast runs as a queued message. onItemClick routes
 * taps by row type to department, registration, friend, group or personal-contact screens, and the
 * left title label triggers background syncs.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.attention.MyAttentionActivity;
import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AccountMeta;
import unnamed.AdapterSection;
import unnamed.AppUtils;
import unnamed.BaseSectionAdapter;
import unnamed.CategoryListAdapter;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.OrganizationCategoryView;
import unnamed.OrganizationContactComparator;
import unnamed.OrganizationContactsClickListener;
import unnamed.OrganizationDao;
import unnamed.OrganizationGroupChatClickListener;
import unnamed.OrganizationInstantMeetingClickListener;
import unnamed.OrganizationPublicAccountClickListener;
import unnamed.OrganizationRefreshListener;
import unnamed.OrganizationRotateListener;
import unnamed.OrganizationSearchClickListener;
import unnamed.PublicAccountManager;
import unnamed.StatsReporter;
import unnamed.UserSession;
import unnamed.XmppSession;
import unnamed.FloatingActionMenu;
import unnamed.FloatingButton;
import unnamed.SubButton;

/**
 * The activity itself is the long-click, item-click, location and notification listener, so one
 * instance is registered with the title label, both list views, the location client and both
 * receivers.
 */
public class OrganizationActivity extends BaseActivity implements
        View.OnLongClickListener, AdapterView.OnItemClickListener, BDLocationListener,
        OnNotiReceiver.NotiListener {
    private TitleView titleView;
    private SearchBar searchBar;
    // 组织
    private ListView orgListView;
    // 互联
    private ListView busiListView;
    // 组织
    private View orgTab;
    // 互联
    private View busiTab;
    // ViewPager
    private ViewPager pager;
    // 当前页
    private boolean showingBusiness;
    // pager集合
    private ArrayList<View> pageViews = new ArrayList<View>();
    // 组织文本
    private TextView orgTabText;
    // 互联文本
    private TextView busiTabText;
    // 组织
    private OrganizationDao orgModel;
    // 位置更新
    private LocationClient locationClient = null;
    // 通讯录适配器
    private BaseSectionAdapter listAdapter = new OrganizationCategoryView(this);
    // 组集合
    private ArrayList<AccountMeta> orgList;
    // 通讯录适配器
    private CategoryListAdapter categoryAdapter;
    // 我的通讯录适配器
    private CategoryListAdapter personalAdapter;
    // 消息处理器
    private MessageHandler handler = new MessageHandler(this);
    // 一些具体信息用集合
    private ArrayList<Object> personalItems;
    /**
     * Holds the row data for the category section: groups with a positive member count plus any
     * missing team, customer or service placeholders. It is rebuilt on every refresh.
     */
    private ArrayList<Object> categoryItems;
    // 对话框Receiver
    private OnNotiReceiver notiReceiver;
    /**
     * Registered for the add-to-system-contact failure broadcast; both receivers are unregistered
     * in onDestroy.
     */
    private OnNotiReceiver addContactFailReceiver;
    // 浮动按钮
    private ImageView newIcon;
    /**
     * These fields are assigned only when the SDK level check in onCreate passes; otherwise they
     * stay null.
     */
    private FloatingActionMenu popupMenu;
    private ImageView chatIcon;
    private ImageView cameraIcon;
    private ImageView videoIcon;
    private ImageView placeIcon;

    /**
     * These static accessors let separate listener classes that are given this activity reach its
     * private views. The menu and icon getters return null when the floating menu was not built.
     */
    public static TitleView getTitleView(OrganizationActivity activity) {
        return activity.titleView;
    }

    public static ImageView getNewIcon(OrganizationActivity activity) {
        return activity.newIcon;
    }

    public static FloatingActionMenu getPopupMenu(OrganizationActivity activity) {
        return activity.popupMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgnization);
        titleView = (TitleView) findViewById(R.id.title);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        LayoutInflater lf = getLayoutInflater();
        // Both tab layouts are inflated without a parent. Only their list views go into the pager:
        // page 0 is the organization list and page 1 is the second list.
        orgTab = lf.inflate(R.layout.activity_orgnization_org_tab, null);
        busiTab = lf.inflate(R.layout.activity_orgnization_busi_tab, null);
        orgListView = (ListView) orgTab.findViewById(R.id.org_listview);
        busiListView = (ListView) busiTab.findViewById(R.id.busi_listview);
        pageViews.add(orgListView);
        pageViews.add(busiListView);
        orgTabText = (TextView) findViewById(R.id.text1);
        busiTabText = (TextView) findViewById(R.id.text2);
        // The tab indexes passed here match pager positions, so a label tap and a swipe drive the
        // same selection state.
        orgTabText.setOnClickListener(new TabClickListener(0));
        busiTabText.setOnClickListener(new TabClickListener(1));
        pager = (ViewPager) findViewById(R.id.vPager);
        pager.setAdapter(new TabPagerAdapter(pageViews));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener());
        // Only a long-click listener is attached to the left title label at this point.
        findViewById(R.id.common_title_TV_left).setOnLongClickListener(this);
        // The floating menu is built only when SDK_INT exceeds 14. On lower levels newIcon,
        // popupMenu and the four icons remain null.
        if (Build.VERSION.SDK_INT > 14) {
            // 浮动按钮
            newIcon = new ImageView(this);

            newIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_action_new_light));

            FloatingButton actionButton = new FloatingButton.Builder(this).setContentView(newIcon)
                    .build();

            // Create icons
            SubButton.Builder itemBuilder = new SubButton.Builder(this);

            chatIcon = new ImageView(this);
            cameraIcon = new ImageView(this);
            videoIcon = new ImageView(this);
            placeIcon = new ImageView(this);
            chatIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_action_chat_light));
            cameraIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_action_camera_light));
            videoIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_action_video_light));
            placeIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_action_place_light));

            // Set 4 SubActionButtons
            FloatingActionMenu.Builder menuBuilder = new FloatingActionMenu.Builder(this);
            // One SubButton.Builder is reused: its contentView is swapped before each build,
            // giving four sub-buttons in the order chat, camera, video, place.
            itemBuilder.contentView = chatIcon;
            menuBuilder = menuBuilder.addSubActionView(itemBuilder.build());
            itemBuilder.contentView = cameraIcon;
            menuBuilder = menuBuilder.addSubActionView(itemBuilder.build());
            itemBuilder.contentView = videoIcon;
            menuBuilder = menuBuilder.addSubActionView(itemBuilder.build());
            itemBuilder.contentView = placeIcon;
            menuBuilder = menuBuilder.addSubActionView(itemBuilder.build());
            menuBuilder.actionButton = actionButton;
            popupMenu = menuBuilder.build();

            // The state listener and each icon click listener are handed this activity rather than
            // a plain context.
            popupMenu.stateListener = new OrganizationRotateListener(this);
            chatIcon.setOnClickListener(new OrganizationPublicAccountClickListener(this));
            cameraIcon.setOnClickListener(new OrganizationContactsClickListener(this));
            videoIcon.setOnClickListener(new OrganizationGroupChatClickListener(this));
            placeIcon.setOnClickListener(new OrganizationInstantMeetingClickListener(this));
        }
        // 百度地图
        try {
            // If the LocationClient constructor throws, locationClient stays null and the start
            // block below is skipped. A failure after construction still leaves a client that will
            // be registered and started.
            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            // Cache is disabled and GPS is enabled. The coordinate type, priority, product name
            // and scan span are passed to the SDK as given.
            option.disableCache(true);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setPriority(1);
            option.setProdName("oncon");
            // onReceiveLocation stops the client after the first GPS or network fix it accepts.
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        orgListView.setOnItemClickListener(this);
        busiListView.setOnItemClickListener(this);
        // Notification
        IntentFilter filter = new IntentFilter();
        // Each receiver maps one action string to this activity. onNotiReceived checks the same
        // strings to pick the handler message, so a changed action must be changed in both places.
        filter.addAction("ONCON_NOTI_DIALOG");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_NOTI_DIALOG", this);
        registerReceiver(notiReceiver, filter);
        // 添加到手机fail
        IntentFilter failFilter = new IntentFilter();
        failFilter.addAction("ONCON_ADDSYSCONTACT_FAIL");
        addContactFailReceiver = new OnNotiReceiver();
        addContactFailReceiver.addListener("ONCON_ADDSYSCONTACT_FAIL", this);
        registerReceiver(addContactFailReceiver, failFilter);

        // 添加按钮
        searchBar.searchIcon.setVisibility(View.GONE);
        // The search bar's add button replaces its search icon, and its click goes to a listener
        // given this activity.
        searchBar.addButton.setVisibility(View.VISIBLE);
        searchBar.addButton.setOnClickListener(new OrganizationSearchClickListener(this));
        // 百度地图
        if (locationClient != null) {
            // Listener registration and start run after the receivers are set up; failures here
            // are only logged.
            try {
                locationClient.registerLocationListener(this);
                locationClient.start();
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
        // The organization list is filled synchronously at the end of onCreate, so orgListView has
        // an adapter before onCreate returns.
        refreshContactList();// 更新通讯录
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab highlight is reapplied from showingBusiness on every resume, keeping the labels
        // consistent with the page last chosen by swipe or tap.
        if (!showingBusiness) {
            busiTabText.setSelected(false);
            orgTabText.setSelected(true);
        } else {
            busiTabText.setSelected(true);
            orgTabText.setSelected(false);
        }
        // A page view and a tab event are reported on every resume, not once per creation.
        StatsReporter.reportPage(EventIds.CONTACTS_PAGE);
        StatsReporter.reportEvent(getApplicationContext(), EventIds.CONTACTS_TAB, null, null);
    }

    /**
     * Keeps showingBusiness and the two label highlights in step with swipes. Positions other than
     * 0 and 1 are ignored, and the scroll callbacks do nothing.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    showingBusiness = false;
                    orgTabText.setSelected(true);
                    busiTabText.setSelected(false);
                    break;

                case 1:
                    showingBusiness = true;
                    orgTabText.setSelected(false);
                    busiTabText.setSelected(true);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    /**
     * Moves the pager to its fixed index and writes the same state as PageChangeListener. Index 0
     * means the organization page and any other value means the second page.
     */
    public final class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public final void onClick(View arg0) {
            // When the page actually changes, setCurrentItem also fires onPageSelected, so the
            // same values may be written twice.
            pager.setCurrentItem(index);
            if (index == 0) {
                showingBusiness = false;
                orgTabText.setSelected(true);
                busiTabText.setSelected(false);
            } else {
                showingBusiness = true;
                orgTabText.setSelected(false);
                busiTabText.setSelected(true);
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page object is the view itself, so
     * isViewFromObject is an identity check. No pager state is saved or restored.
     */
    public final class TabPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public TabPagerAdapter(ArrayList<View> listViews) {
            views = listViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * The view is added at child index 0 and returned as its own key. destroyItem removes that
         * same view, so the page can be added again later.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * Rebuilds both sections of the sectioned adapter: a fixed personal section of two rows, then
     * a category section of groups and placeholders, and reattaches the adapter to the
     * organization list. It is called from onCreate and from MessageHandler on message 1002.
     */
    public final void refreshContactList() {
        // The DAO is created on the first call with the session account and reused by later calls.
        if (orgModel == null) {
            orgModel = new OrganizationDao(UserSession.getInstance().account);
        }

        orgList = orgModel.listOrganizations();
        AccountMeta meta;
        // Sections are cleared first so repeated refreshes do not stack duplicates. The personal
        // section is always added before the category section.
        listAdapter.clearSections();
        personalItems = new ArrayList<Object>();
        categoryItems = new ArrayList<Object>();
        // Personal rows are two-element string arrays. The first element is the label that
        // onItemClick matches; the second is empty.
        personalItems.add(new String[] { getString(R.string.friend),
                "" });
        personalItems.add(new String[] { getString(R.string.my_group),
                "" });
        if (personalItems.size() > 0) {
            personalAdapter = new CategoryListAdapter(this, personalItems);
            listAdapter.addSection(
                    getResources().getString(R.string.personal_title),
                    personalAdapter);
        }
        // A null organization list leaves only the three placeholders in the category section.
        if (orgList != null) {
            // 排序序号，只计入客户、服务之外的组
            int order = 0;
            // order counts only the regular groups that are kept. With three regular groups the
            // numbers are 0, 1 and 2, while customer and service entries take MAX_VALUE minus 2
            // and minus 1 and never advance order.
            for (int i = 0; i < orgList.size(); i++) {
                try {
                    // memberCount must parse as an int; a null or non-numeric value throws, the catch
                    // below swallows it and the entry is silently dropped. Values of 0 or less are
                    // dropped too, so only entries with a positive memberCount reach the category
                    // section.
                    int updateTime = Integer.parseInt(orgList.get(i).memberCount);
                    if (updateTime > 0) {
                        meta = orgList.get(i);
                        // Names are compared against localized string resources, so a group counts
                        // as customer or service only when its enterName equals the resource text
                        // exactly.
                        if (String.valueOf(getString(R.string.my_customer)).equals(meta.enterName)) {
                            meta.sortOrder = Integer.MAX_VALUE - 2;
                        } else if (String.valueOf(getString(R.string.my_service)).equals(meta.enterName)) {
                            meta.sortOrder = Integer.MAX_VALUE - 1;
                        } else {
                            // A real team group gets an ordinary order number here; only the team
                            // placeholder below uses -1.
                            meta.sortOrder = order++;
                        }
                        categoryItems.add(orgList.get(i));
                    }
                } catch (Exception e) {

                }
            }
        }
        // 如果自己无"我的团队","我的客户","我的服务"
        boolean isExistTeam = false;// 默认不存在
        boolean isExistService = false;
        boolean isExistCustomer = false;
        // Presence is checked by exact name match over the kept groups only. A real group dropped
        // above for a non-positive member count therefore still gets its placeholder added below.
        for (Object item : categoryItems) {
            String avatar = ((AccountMeta) item).enterName;
            if (avatar.equals(getString(R.string.my_team))) {
                isExistTeam = true;
            } else if (avatar.equals(getString(R.string.my_service))) {
                isExistService = true;
            } else if (avatar.equals(getString(R.string.my_customer))) {
                isExistCustomer = true;
            }
        }
        // Placeholders have id 0, so tapping one opens registration with type parsed from
        // status ("3" team, "1" customer, "2" service). The team placeholder's flag -1 sorts it
        // before the first regular group, whose order number is 0.
        if (!isExistTeam) {
            // Each refresh creates new placeholder objects, and only id, enterName, status and
            // sortOrder are set on them.
            AccountMeta org = new AccountMeta();
            org.id = 0;
            org.enterName = getString(R.string.my_team);
            org.status = "3";
            org.sortOrder = -1;
            categoryItems.add(org);
        }
        if (!isExistCustomer) {
            AccountMeta org = new AccountMeta();
            org.id = 0;
            org.enterName = getString(R.string.my_customer);
            org.status = "1";
            // Placeholders use the same sort values as real customer and service groups. Since a
            // placeholder is added only when the real group is absent, the position is the same
            // either way.
            org.sortOrder = Integer.MAX_VALUE - 2;
            categoryItems.add(org);
        }
        if (!isExistService) {
            AccountMeta org = new AccountMeta();
            org.id = 0;
            org.enterName = getString(R.string.my_service);
            org.status = "2";
            org.sortOrder = Integer.MAX_VALUE - 1;
            categoryItems.add(org);
        }
        // Sorting runs after the placeholders are added, so they are ordered together with the
        // real groups by the comparator.
        Collections.sort(categoryItems, new OrganizationContactComparator(this));
        // A new adapter wraps the rebuilt list each time, and the notify calls below apply to
        // these fresh adapters.
        categoryAdapter = new CategoryListAdapter(this, categoryItems);
        listAdapter.addSection(getResources().getString(R.string.category_title),
                categoryAdapter);

        if (personalAdapter != null)
            personalAdapter.notifyDataSetChanged();
        if (categoryAdapter != null)
            categoryAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the list rebind to the rebuilt sections.
        orgListView.setAdapter(listAdapter);
    }

    /**
     * Both receivers registered in onCreate are unregistered here. The location client is stopped
     * and nulled only if it is still running.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(notiReceiver);
        unregisterReceiver(addContactFailReceiver);
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Only request code 0x3e7 is handled, and it makes the title view visible again. All other
     * codes, and the result code, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x3e7:
                titleView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps on the organization list only; taps on the second list reach this method but
     * fall to the default case. Rows are told apart by item type: section headers are ignored,
     * AccountMeta rows open a department or registration screen, and string-array rows open a
     * personal screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
            case R.id.org_listview:
                // Header rows return early, so tapping a section title does nothing.
                if (listAdapter.getItem(position) instanceof AdapterSection)
                    return;
                if (listAdapter.getItem(position) instanceof AccountMeta) {
                    AccountMeta org = (AccountMeta) listAdapter.getItem(position);
                    // Status values 1, 2 and 3 are reported as customer, service and team taps.
                    // Any other status skips reporting but still navigates.
                    String status = org.status;
                    if ("1".equals(status)) {// 我的客户
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_MY_CUSTOMER, null, null);
                    } else if ("2".equals(status)) {// 我的服务
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_MY_SERVICE, null, null);
                    } else if ("3".equals(status)) {// 我的团队
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_MY_TEAM, null, null);
                    }
                    // A positive id means the item has enterprise data; enterCode is passed
                    // as the enterprise code and enterName as its name.
                    if (org.id > 0) {// 有企业信息
                        // The two extras travel in one Bundle under the keys org_enter_code and
                        // org_enter_name.
                        Intent intent = new Intent();
                        intent.setClass(OrganizationActivity.this, DepartmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("org_enter_code", org.enterCode);// 企业唯一编码
                        bundle.putString("org_enter_name", org.enterName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // 注册拼接所需信息
                        Intent intent = new Intent(OrganizationActivity.this,
                                RegisterEnterpriseInfoActivity.class);
                        // status must be a numeric string for every item with id 0 or
                        // less, or parseInt throws out of the click handler.
                        intent.putExtra("type", Integer.parseInt(org.status));
                        // Example: the service placeholder has status "2", so the registration
                        // screen receives type 2.
                        startActivity(intent);
                    }
                }

                // refreshContactList adds only the friend and my_group rows; the other branches
                // match a row only by its first string.
                if (listAdapter.getItem(position) instanceof String[]) {
                    // Matching compares the first string with the current resource text, so labels
                    // are looked up in the active locale on each tap.
                    String s = ((String[]) listAdapter.getItem(position))[0];
                    if (getString(R.string.friend).equals(s)) {
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_FRIEND, null, null);
                        // 联系人
                        Intent intent = new Intent(OrganizationActivity.this, FriendActivity.class);
                        OrganizationActivity.this.startActivity(intent);
                    } else if (getString(R.string.my_group).equals(s)) {
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_MY_GROUP, null, null);
                        // 我的群组
                        Intent intent = new Intent(OrganizationActivity.this,
                                IMGroupListActivity.class);
                        OrganizationActivity.this.startActivity(intent);
                    } else if (getString(R.string.public_account).equals(s)) {
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_PUBLIC_ACCOUNT, null, null);
                        // 公众号
                        Intent intent = new Intent(OrganizationActivity.this,
                                MyPublicAccountListActivity.class);
                        OrganizationActivity.this.startActivity(intent);
                    } else if (getString(R.string.recommend_attention).equals(s)) {
                        // 推荐关注
                        Intent intent = new Intent(OrganizationActivity.this,
                                RecommendAttentionActivity.class);
                        OrganizationActivity.this.startActivity(intent);
                    } else if (getString(R.string.my_attention).equals(s)) {
                        // 我的关注
                        Intent intent = new Intent(OrganizationActivity.this, MyAttentionActivity.class);
                        OrganizationActivity.this.startActivity(intent);
                    } else if (getString(R.string.mycircle).equals(s)) {
                        StatsReporter.reportEvent(getApplicationContext(), EventIds.CLICK_MY_CIRCLE, null, null);
                        // The flag key is the account followed by _sync_personalcontact. Once
                        // syncPersonalContacts has stored true, later taps skip the dialog and
                        // sync at once.
                        if (MyApplication.getInstance().appController.getBoolean(
                                String.valueOf(UserSession.getInstance().account) + "_sync_personalcontact")) {
                            syncPersonalContacts(OrganizationActivity.this);
                        } else {
                            // With the flag unset, a confirm/cancel dialog is shown and its
                            // outcome is handled by OrganizationRefreshListener.
                            AppUtils.showTipDialog(OrganizationActivity.this,
                                    R.string.enter_into_connections_alert,
                                    R.string.confirm,
                                    R.string.dialog_cancel, false,
                                    new OrganizationRefreshListener(OrganizationActivity.this));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles notification codes on the looper of the thread that constructs the activity. Code
     * 1002 rebuilds the contact list and 25 shows the add-contact failure toast. Other codes,
     * including 26 and 27 from onReceiveLocation, fall to the default case.
     */
    final class MessageHandler extends Handler {
        private WeakReference<OrganizationActivity> activityRef;
        private OrganizationActivity activity = OrganizationActivity.this;

        MessageHandler(OrganizationActivity a) {
            activityRef = new WeakReference<OrganizationActivity>(a);
        }

        @Override
        public final void handleMessage(Message msg) {
            // The weak reference is read once per message. Case 1002 uses it, while case 25 uses
            // the activity field captured at construction.
            OrganizationActivity a = activityRef.get();
            switch (msg.what) {
                case 25:
                    activity.showToastRes(R.string.add_syncontact_fail);
                    break;
                case 1002:
                    a.refreshContactList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each broadcast action is turned into a handler code instead of being acted on directly, so
     * the work runs later as a queued message after the receiver returns.
     */
    @Override
    public final void onNotiReceived(String action) {
        super.onNotiReceived(action);
        if ("ONCON_NOTI_DIALOG".equals(action)) {
            handler.sendEmptyMessage(1002);
        } else if ("ONCON_ADDSYSCONTACT_FAIL".equals(action)) {
            handler.sendEmptyMessage(25);
        }
    }

    /**
     * Back is consumed and sends the user to the home screen, so the back key does not finish this
     * activity. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.goToHomeScreen(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the left title label is tapped and a session token exists, this restarts the
     * recommendation service, then starts the sync service, group sync, background contact sync
     * and public-account refresh. With a blank token nothing happens. The right title label opens
     * AddContactActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                if (!AppUtils.isBlank(UserSession.getInstance().sessionToken)) {
                    Intent newIntent = new Intent(MyApplication.getInstance(),
                            NewRecommendAttentionService.class);
                    // Stopping before starting makes the service go through a fresh start even if
                    // it is already running.
                    MyApplication.getInstance().stopService(newIntent);
                    MyApplication.getInstance().startService(newIntent);
                    AppUtils.startSynService(true);
                    // 同步群组
                    XmppSession.getInstance().connection.getGroupChatManager().synGroups();
                    ContactManager.startBackgroundSync(this);
                    // 更新通讯录
                    PublicAccountManager manager = new PublicAccountManager(this);
                    manager.refreshIfStale(true, false);
                }
                break;
            case R.id.common_title_TV_right:
                startActivity(new Intent(OrganizationActivity.this,
                        AddContactActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A long press runs the same syncs as a tap, except that it first resets the stored sync
     * timestamp to "0" and does not restart the recommendation service. It returns true only when
     * a session token exists; with a blank token the case falls through to default and returns
     * false, so the press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                if (!AppUtils.isBlank(UserSession.getInstance().sessionToken)) {
                    UserSession.getInstance().setSyncTimestamp("0");
                    AppUtils.startSynService(true);
                    // 同步群组
                    XmppSession.getInstance().connection.getGroupChatManager()
                            .synGroups();
                    ContactManager.startBackgroundSync(this);
                    // 更新通讯录
                    PublicAccountManager manager = new PublicAccountManager(this);
                    manager.refreshIfStale(true, false);
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    /**
     * Accepts only GPS or network fixes: a null location posts 26 and any other type posts 27 to
     * the handler. For an accepted fix it logs the details, reads longitude and latitude into
     * strings, and stops the client, so no further fixes arrive.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            if (location == null) {
                handler.sendEmptyMessage(26);
                return;
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation// GPS定位结果
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                // 定位成功
            } else {
                handler.sendEmptyMessage(27);
                return;
            }
            // 打印位置信息
            try {
                Log.d("com.ralreno.cqyd", getClass().getName() + ":"
                        + "onReceiveLocation():" + this);
                // The log line always has time, type, coordinates and radius, then speed and
                // satellites for GPS or the address for network fixes, and finally the SDK
                // version. A failure here is logged and does not prevent the client from being
                // stopped.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append(",error code : ");
                sb.append(location.getLocType());
                sb.append(",latitude : ");
                sb.append(location.getLatitude());
                sb.append(",lontitude : ");
                sb.append(location.getLongitude());
                sb.append(",radius : ");
                sb.append(location.getRadius());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append(",speed : ");
                    sb.append(location.getSpeed());
                    sb.append(",satellite : ");
                    sb.append(location.getSatelliteNumber());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    sb.append(",addr : ");
                    sb.append(location.getAddrStr());// 地址信息
                }
                sb.append(",sdk version : ");
                sb.append(locationClient.getVersion());// sdk版本
                Log.d("com.ralreno.cqyd", "位置信息" + ":" + sb.toString());
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
            String longitude = location.getLongitude() + "";// 经度
            String latitude = location.getLatitude() + "";// 纬度
            locationClient.stop();
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Static bridge that lets other classes holding this activity run the private
     * syncPersonalContacts with a context of their choosing.
     */
    public static void startPersonalContactSync(OrganizationActivity activity, Context context) {
        activity.syncPersonalContacts(context);
    }

    /**
     * Probes the system contacts with a one-row query to see whether any contact can be read. If
     * one can, it starts SyncPersonalContactService; if not, it shows a read-failure toast. Either
     * way it then records the per-account sync flag and opens ConnectionsMainActivity.
     */
    private void syncPersonalContacts(Context context) {
        String[] PHONES_FROM = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
        // The sort order string carries a limit clause, so the provider returns at most one row;
        // only the row count is used.
        String[] PHONES_TO = new String[] { "display_name asc limit 1" };
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PHONES_FROM, null, null, PHONES_TO[0]);
        // A null cursor and zero rows both count as failure, and the cursor is closed before
        // branching.
        boolean result = cur != null ? cur.getCount() > 0 ? true : false : false;
        if (cur != null) {
            cur.close();
        }
        if (result) {
            Intent intent = new Intent(MyApplication.getInstance(), SyncPersonalContactService.class);
            context.startService(intent);
        } else {
            Toast.makeText(context, R.string.read_contact_fail, Toast.LENGTH_SHORT).show();
        }

        // The flag is stored even when no contact was found, so the dialog in onItemClick is not
        // shown again for this account.
        String param = String.valueOf(UserSession.getInstance().account) + "_sync_personalcontact";
        MyApplication.getInstance().appController.putBoolean(param, true);

        context.startActivity(new Intent(context, ConnectionsMainActivity.class));
    }

}
