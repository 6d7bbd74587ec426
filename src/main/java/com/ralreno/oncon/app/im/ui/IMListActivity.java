/*
 * Shows the list of chat conversations and keeps it current as sessions, groups, intercoms, video
 * conferences, public accounts and sent messages change. onCreate sets up the views, registers the
 * activity with the connection, the session manager and the application's named listener lists,
 * starts the refresh thread, and may run a weekly retention clean-up. Most event callbacks only
 * set the static dataChangedFlag, and some also set refreshFlag. Work that touches views goes
 * through UiHandler, whose numbered messages copy SessionManager's keys and sessions into
 * threadNames and threadMap and notify the adapter, show connection status in the title, and
 * toggle the music bar and loading spinner. onDestroy undoes each registration.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.ShowMusicActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ThreadListAdapter;
import unnamed.ListRefreshThread;
import unnamed.BackgroundLoader;
import unnamed.ContextMenuRunnable;
import unnamed.ActivityMessageListener;
import unnamed.TimeZoneReceiver;
import unnamed.ItemClickDismisser;
import unnamed.ListRefreshListener;
import unnamed.WaitAndSyncDialogListener;
import unnamed.RetainMsgOpener;
import unnamed.DialogDismisser;
import unnamed.HideLayoutRunnable;
import unnamed.ActionClickListener;
import unnamed.ListLoadRunnable;
import unnamed.DefaultContactActionHelper;
import unnamed.UserSession;
import unnamed.AppCenterManager;
import unnamed.ContactResolver;
import unnamed.RecordManager;
import unnamed.PublicAccountManager;
import unnamed.PublicAccount;
import unnamed.PopMenuItem;
import unnamed.MemberDao;
import unnamed.PhotoUploadListener;
import unnamed.AppNoticeListener;
import unnamed.PublicAccountListener;
import unnamed.AppConfig;
import unnamed.SongCacheManager;
import unnamed.ApiResult;
import unnamed.TopCenterPopup;
import unnamed.StatsReporter;
import unnamed.EventIds;
import unnamed.FileUtil;
import unnamed.ContactManager;
import unnamed.AppUtils2;
import unnamed.AppUtils;
import unnamed.DomainFeed;
import unnamed.DraftStore;
import unnamed.NotificationHelper;
import unnamed.Conversation;
import unnamed.XmppSession;
import unnamed.SessionManager;
import unnamed.PicPaths;
import unnamed.RunnableWrapper;

/**
 * 消息列表
 */
public class IMListActivity extends BaseActivity implements
        PhotoUploadListener, AppNoticeListener, PublicAccountListener, View.OnCreateContextMenuListener,
        AdapterView.OnItemClickListener, SIXmppConnectionListener,
        SIXmppGroupManagerListener, SIXmppIntercomManageListener,
        SIXmppSendMessageListener, SIXmppVideoConfListener, SessionManager.SessionChangeListener
{
    /**
     * Static, so it is shared by every instance of this activity. The callbacks below only ever
     * set it to true; getDataChangedFlag exposes it to other code. An AtomicBoolean lets any
     * thread set it without locking.
     */
    private static AtomicBoolean dataChangedFlag = new AtomicBoolean(false);
    /**
     * Set to true only in onSessionChanged, together with dataChangedFlag; getRefreshFlag exposes
     * it.
     */
    private static AtomicBoolean refreshFlag = new AtomicBoolean(false);
    private RelativeLayout titleLayout;
    private TextView centerTitle;
    private RelativeLayout headLayout;
    private RelativeLayout warningLayout;
    private ThreadListAdapter threadAdapter;
    private AnimationDrawable loadingAnimation;
    private SearchBar searchBar;
    private DefaultContactActionHelper contactHelper;
    private RelativeLayout musicLayout;
    private TextView songNameView;
    private TextView singerView;
    private ImageView loadingView;
    private TopCenterPopup menuAdapter;
    /**
     * Starts at construction time; it is read and written only through the static accessors below.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * Becomes true once, in onDestroy, and never goes back; isDestroyed lets helper objects check
     * it.
     */
    private boolean destroyed = false;
    /**
     * Created with each instance but started only at the end of the logged-in path of onCreate,
     * and interrupted in onDestroy.
     */
    private Thread refreshThread = new ListRefreshThread(this);
    private IMListView listView = null;
    /**
     * threadNames holds the ordered session keys and threadMap maps each key to its Conversation.
     * The adapter is built on these same two objects, so reloadThreads must refill them in place;
     * assigning new collections would leave the adapter showing the old ones.
     */
    private ArrayList<String> threadNames = new ArrayList();
    private HashMap<String, Conversation> threadMap = new HashMap();
    public AlertDialog cleanDialog;
    private AppCenterManager threadLoader = null;
    /**
     * Despite the name, onCreate registers this for TIMEZONE_CHANGED broadcasts, and only on the
     * logged-in path.
     */
    private BroadcastReceiver musicReceiver = new TimeZoneReceiver(this);
    private MusicStateReceiver stateReceiver;
    /**
     * Created while the activity is being constructed on the main thread, so the Handler binds to
     * the main looper and every message it handles runs there.
     */
    private UiHandler uiHandler = new UiHandler();
    /**
     * Used as the group id of each context menu's single item, and increased every time a menu is
     * built. The item id stays 0.
     */
    private int menuIdCounter = 0;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickDismisser(this);

    public static AtomicBoolean getDataChangedFlag()
    {
        return dataChangedFlag;
    }

    public static AtomicBoolean getRefreshFlag()
    {
        return refreshFlag;
    }

    /**
     * Static accessors let the helper classes built with this activity read and set its private
     * state.
     */
    public static void setLastTime(IMListActivity imListActivity, long lastTime)
    {
        imListActivity.lastTime = lastTime;
    }

    public static long getLastTime(IMListActivity imListActivity)
    {
        return imListActivity.lastTime;
    }

    public static boolean isDestroyed(IMListActivity imListActivity)
    {
        return imListActivity.destroyed;
    }

    public static IMListView getListView(IMListActivity imListActivity)
    {
        return imListActivity.listView;
    }

    public static ThreadListAdapter getThreadAdapter(IMListActivity imListActivity)
    {
        return imListActivity.threadAdapter;
    }

    public static TopCenterPopup getMenuAdapter(IMListActivity imListActivity)
    {
        return imListActivity.menuAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        new RecordManager(this);
        new PublicAccountManager(this);
        this.contactHelper = new DefaultContactActionHelper(this);
        this.threadLoader = new AppCenterManager(this);
        new MemberDao(UserSession.getInstance().userId);
        // Registered before the login check, so it is registered on both paths. This is why
        // onDestroy can unregister it without a guard.
        this.stateReceiver = new MusicStateReceiver();
        IntentFilter stateIntentFilter = new IntentFilter();
        stateIntentFilter.addAction("buffering");
        stateIntentFilter.addAction("error");
        stateIntentFilter.addAction("playing");
        stateIntentFilter.addAction("stoped");
        stateIntentFilter.addAction("preparing");
        this.registerReceiver(this.stateReceiver, stateIntentFilter);
        // Without a user id the login screen opens and this activity finishes. The layout, the
        // listeners and the refresh thread are then never set up, so the view fields stay null.
        if (TextUtils.isEmpty(UserSession.getInstance().userId))
        {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
        else
        {
            // Each registration here and below has a matching removal in onDestroy.
            XmppSession.getInstance().connection.addConnectionListener(this);
            SessionManager.getInstance().addSessionListener(this);
            XmppSession.getInstance().connection.addSendMessageListener(this);
            XmppSession.getInstance().connection.addVideoConfListener(this);
            MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
            MyApplication.getInstance().addListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
            MyApplication.getInstance().addListener("LISTENER_FC_NOTI", this);
            this.setContentView(R.layout.app_im_thread_list);
            this.titleLayout = (RelativeLayout) this.findViewById(R.id.im_thread_list__layout_title_fl);
            this.centerTitle = (TextView) this.findViewById(R.id.common_title_TV_center);
            this.loadingView = (ImageView) this.findViewById(R.id.im_thread_list__layout_title_loading);
            this.listView = (IMListView) this.findViewById(R.id.im_thread_list_DLL);
            this.listView.setOnCreateContextMenuListener(this);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnRefreshListener(new ListRefreshListener(this));
            this.headLayout = (RelativeLayout) this.findViewById(R.id.im_thread_list__Layout_head);
            this.warningLayout = (RelativeLayout) this.findViewById(R.id.im_thread_list__Layout_warning);
            this.searchBar = this.listView.searchBar;
            // The search bar belongs to the list view. Its text input is hidden, and only the
            // tappable area is shown and wired to a click listener.
            this.searchBar.inputLayout.setVisibility(View.GONE);
            this.searchBar.clickLayout.setVisibility(View.VISIBLE);
            this.searchBar.clickLayout.setOnClickListener(new ActionClickListener(this));

            XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(this);
            XmppSession.getInstance().connection.addIntercomManageListener(this);
            // Both messages are queued and handled after onCreate returns. Message 5 sets the
            // head-photo prompt. Message 2 sets the title and warning from the connection status
            // and builds the adapter on its first run.
            this.uiHandler.sendEmptyMessage(5);
            this.uiHandler.sendEmptyMessage(2);
            this.musicLayout = (RelativeLayout) this.findViewById(R.id.im_thread_list__music);
            this.songNameView = (TextView) this.findViewById(R.id.im_thread_list_music_songname);
            this.singerView = (TextView) this.findViewById(R.id.im_thread_list_music_singer);
            // Built here but shown only by the weekly check below, when more than 10000 messages
            // are stored.
            this.cleanDialog = new AlertDialog.Builder(this).setTitle(R.string.retain_msg)
                    .setMessage(R.string.garbage_much).setPositiveButton(R.string.clean, new WaitAndSyncDialogListener(this))
                    .setNeutralButton(R.string.setting, new RetainMsgOpener(this)).setNegativeButton(R.string.cancel, new DialogDismisser(this)).create();
            // The tip hides itself after 4000 ms, or 4 seconds. Tapping it hides it at once and
            // also turns the setting off, in onClick.
            if (MyApplication.getInstance().appController.isShowCreateGroupTip())
            {
                RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.im_create_group_tip);
                tipLayout.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new HideLayoutRunnable(this, tipLayout), 4000L);
            }
            // The title popup holds four filter entries in this order: all, to me, discussions,
            // group info. Their list positions are what the popup's click listener receives.
            ArrayList<PopMenuItem> popMenuItems = new ArrayList<>();
            PopMenuItem allItem = new PopMenuItem();
            allItem.title = getResources().getString(R.string.imlist_all);
            popMenuItems.add(allItem);
            PopMenuItem atMeItem = new PopMenuItem();
            // The "@" is passed as a format argument to the string resource.
            atMeItem.title = getResources().getString(R.string.imlist_toi, "@");
            popMenuItems.add(atMeItem);
            PopMenuItem discussionItem = new PopMenuItem();
            discussionItem.title = getResources().getString(R.string.imlist_discusstoi);
            popMenuItems.add(discussionItem);
            PopMenuItem noticeItem = new PopMenuItem();
            noticeItem.title = getResources().getString(R.string.imlist_groupinfo);
            popMenuItems.add(noticeItem);
            this.menuAdapter = new TopCenterPopup(this);
            menuAdapter.addItems(popMenuItems);
            ImageView titleIcon = (ImageView) findViewById(R.id.common_title_IV_center);
            titleIcon.setVisibility(View.GONE);
            menuAdapter.setOnItemClickListener(itemClickListener);
            IntentFilter timeFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
            registerReceiver(musicReceiver, timeFilter);
            // A missing extra leaves the empty default, and then handleQrCode is skipped.
            String encryptInfo = "";
            if (getIntent().hasExtra("encryptInfo"))
            {
                encryptInfo = getIntent().getStringExtra("encryptInfo");
            }
            System.out.println("encryptInfo ===   " + encryptInfo);
            if (!TextUtils.isEmpty(encryptInfo))
            {
                AppUtils.handleQrCode(encryptInfo);
            }
            String videoRoomId = "";
            if (getIntent().hasExtra("video_conf_roomid"))
            {
                videoRoomId = getIntent().getStringExtra("video_conf_roomid");
            }
            if (!TextUtils.isEmpty(videoRoomId))
            {
                // The same room id is passed as both arguments of the video call.
                this.contactHelper.videoCall(videoRoomId, videoRoomId);
            }
            String lastCleanTime = UserSession.getInstance().getLastCleanTime();
            String savedRetentionMode = UserSession.getInstance().getRetainMode();
            // A missing last-clean time counts as 0, so the first check after install always
            // passes.
            long lastClearTime =  TextUtils.isEmpty(lastCleanTime) ? 0 : Long.valueOf(lastCleanTime);
            long currentTimeMillis = System.currentTimeMillis();
            // The limit is 60*60*24*7*1000 = 604,800,000 ms, or seven days. For example, a clean
            // eight days ago is 691,200,000 ms in the past, so the check runs. The new time is
            // stored before any clean-up, so the check waits another week even if the user cancels
            // the dialog.
            if (currentTimeMillis - lastClearTime > 60L * 60L * 24L * 7L * 1000)
            {
                UserSession.getInstance().setLastCleanTime(String.valueOf(currentTimeMillis));
                // More than 10000 stored messages shows the dialog instead of cleaning
                // automatically. Otherwise a saved mode of "1" cleans with a ninety-day cutoff and
                // "3" with a one-week cutoff. Any other non-empty mode does nothing, and an empty
                // mode falls back to "3".
                if (10000 < SessionManager.getInstance().getAllThreadsMessageCount())
                {
                    this.cleanDialog.show();
                }
                else if (!TextUtils.isEmpty(savedRetentionMode))
                {
                    if ("1".equals(savedRetentionMode))
                    {
                        new CacheCleanTask().execute(new String[]{"1"});
                    }
                    else if ("3".equals(savedRetentionMode))
                    {
                        new CacheCleanTask().execute(new String[]{"3"});
                    }
                }
                else
                {
                    new CacheCleanTask().execute(new String[]{"3"});
                }
            }
            // Started last, after the list view and handler are ready.
            this.refreshThread.start();
        }
    }

    /**
     * Hides the title bar while the search screen is open, starting it with request code 999 and
     * no transition animation. onActivityResult shows the title again when code 999 returns.
     */
    public static void openContactSearch(IMListActivity imListActivity)
    {
        imListActivity.titleLayout.setVisibility(View.GONE);
        Intent searchIntent = new Intent(imListActivity, ContactSearchActivity.class);
        imListActivity.startActivityForResult(searchIntent, 999);
        imListActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 999, the contact search, is handled. Any result code restores the title.
        switch(requestCode) {
            case 999:
                this.titleLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    public static UiHandler getUiHandler(IMListActivity imListActivity)
    {
        return imListActivity.uiHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        // Back sends the app to the home screen instead of finishing this activity. The camera key
        // is consumed and does nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            AppUtils.goToHomeScreen(this);
        }
        else if (KeyEvent.KEYCODE_CAMERA == keyCode)
        {
        }
        else
        {
            // Every other key returns false, so the default key handling applies.
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onDestroy()
    {
        // The destroyed flag makes the interrupt happen once. Stopping the thread depends on it
        // reacting to the interrupt.
        if (!this.destroyed)
        {
            this.destroyed = true;
            if ((this.refreshThread != null) && (!this.refreshThread.isInterrupted()))
            {
                this.refreshThread.interrupt();
            }
        }
        // Connection and session listeners are removed only when those singletons exist.
        if (XmppSession.hasInstance())
        {
            XmppSession.getInstance().connection.removeConnectionListener(this);
            XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(this);
            XmppSession.getInstance().connection.removeIntercomManageListener(this);
            XmppSession.getInstance().connection.removeSendMessageListener(this);
            XmppSession.getInstance().connection.removeVideoConfListener(this);
        }
        if (SessionManager.isInstantiated())
        {
            SessionManager.getInstance().removeSessionListener(this);
        }
        MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
        MyApplication.getInstance().removeListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
        MyApplication.getInstance().removeListener("LISTENER_FC_NOTI", this);
        super.onDestroy();
        // A null check alone is not enough here: the field is always set, but it is registered
        // only on the logged-in path.
        if (this.musicReceiver != null)
        {
            try
            {
                unregisterReceiver(this.musicReceiver);
            }
            catch (IllegalArgumentException e)
            {
                // 未登录时该接收器未注册
            }
        }
        if (this.stateReceiver != null)
        {
            unregisterReceiver(this.stateReceiver);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume broadcasts this action application-wide. Message 4 then wakes the heartbeat
        // when a password is stored.
        MyApplication.getInstance().sendBroadcast(new Intent("ONCON_IM_RECVNEWMSG"));
        this.uiHandler.sendEmptyMessage(4);
        DomainFeed domainFeed = this.threadLoader.getNotification();
        // A missing feed still calls showNotice with an empty operator string. onSessionChanged
        // skips that case instead.
        if (domainFeed != null)
        {
            this.listView.showNotice(this, false, domainFeed.operator);
        }
        else
        {
            this.listView.showNotice(this, false, "");
        }
        // Message 6 always reloads the list, and creates the adapter if none exists yet.
        this.uiHandler.sendEmptyMessage(6);
        // Each resume starts a new loader thread; none is kept or stopped.
        new Thread(new BackgroundLoader(this)).start();
        StatsReporter.reportPage(EventIds.IM_LIST_PAGE);
        StatsReporter.reportEvent(this.getApplicationContext(), EventIds.IM_LIST_EVENT, null, null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            android.view.ContextMenu.ContextMenuInfo menuInfo)
    {
        // Each menu gets a fresh group id. The item id 0 is the case onContextItemSelected treats
        // as delete.
        menu.add(this.menuIdCounter++, 0, 0, getString(R.string.delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean isDelete;
        switch(item.getItemId())
        {
            case 0:
                // Deletion runs on a new thread built from the selected item, and the method
                // returns true at once without waiting for it.
                new Thread(new ContextMenuRunnable(this, item)).start();
                isDelete = true;
                break;
            default:
                isDelete = super.onContextItemSelected(item);
                break;
        }
        return isDelete;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void loginStatusChanged(int status)
    {
        // Message 1 updates the title and warning. When the status is 0, it also starts the thread
        // built from ActivityMessageListener.
        this.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void newIntercom(SIXmppThreadInfo intercomTInfo, SIXmppMessage msg)
    {
        // The intercom callbacks only log and raise dataChangedFlag; none of them touches the list
        // directly.
        Log.e("com.ralreno.cqyd", "newIntercom:" + intercomTInfo.username);
        dataChangedFlag.set(true);
    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo intercomTInfo)
    {
        Log.e("com.ralreno.cqyd", "destoryIntercom:" + intercomTInfo.username);
        dataChangedFlag.set(true);
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> IntercomTInfos)
    {
        // A null list is logged as a count of 0.
        int i = 0;
        if (IntercomTInfos != null)
            i = IntercomTInfos.size();
        Log.e("com.ralreno.cqyd", "initIntercom:" + i);
        dataChangedFlag.set(true);
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo intercomTInfo)
    {
        Log.e("com.ralreno.cqyd", "updIntercomMems:" + intercomTInfo.username);
        dataChangedFlag.set(true);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                this.finish();
                break;
            case R.id.im_create_group_message_tip:
                RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.im_create_group_tip);
                tipLayout.setVisibility(View.GONE);
                // Hides the tip now, and stores false so onCreate will not show it again.
                MyApplication.getInstance().appController.setShowCreateGroupTip(Boolean.valueOf(false));
                break;
            case R.id.im_thread_list__music:
                startActivity(new Intent(this, ShowMusicActivity.class));
                break;
            case R.id.im_thread_list_Button_sethead:
                startActivity(new Intent(this, ConsummationInfoActivity.class));
                break;
            case R.id.im_thread_list__Layout_warning:
                // Does the same steps as handler message 4, but only when a password is stored.
                // Message 1 is sent in every case to refresh the title and warning.
                if (!AppUtils.isBlank(UserSession.getInstance().password))
                {
                    SIXmppAccout account = XmppSession.getInstance().account;
                    if (AppUtils.isBlank(account.getUsername()))
                    {
                        XmppSession.getInstance().updateAccountInfo();
                    }
                    // 确保相关单例已创建
                    NotificationHelper.getInstance();
                    SessionManager.getInstance();
                    DraftStore.getInstance();
                    XmppSession.getInstance().connection.wakeupHeartBeat(account);
                }
                this.uiHandler.sendEmptyMessage(1);
                break;
            case R.id.common_title_TV_right:
                Intent intent = new Intent(this, ContactMsgCenterActivity.class);
                // Opens the message centre with a launch extra of 2.
                intent.putExtra("launch", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void joinMember(String groupid, ArrayList<String> members)
    {
        Log.e("com.ralreno.cqyd", "joinMember:" + groupid);
        dataChangedFlag.set(true);
    }

    /**
     * Unlike the other group callbacks, joining a new group does not raise dataChangedFlag.
     */
    @Override
    public void joinNewGroup(SIXmppGroupInfo groupInfo)
    {
    }

    @Override
    public void leaveGroup(String groupid, String groupname)
    {
        Log.e("com.ralreno.cqyd", "leaveGroup:" + groupid);
        dataChangedFlag.set(true);
    }

    @Override
    public void removeMember(String groupid, String memberJid)
    {
        Log.e("com.ralreno.cqyd", "removeMember:" + groupid);
        dataChangedFlag.set(true);
    }

    @Override
    public void updGroupName(String groupid, String groupname)
    {
        Log.e("com.ralreno.cqyd", "updGroupName:" + groupid);
        dataChangedFlag.set(true);
    }

    @Override
    public final void onSessionChanged(String username)
    {
        Log.e("com.ralreno.cqyd", "onDataChanged:" + username);
        // The banner is updated only when a feed exists. Then both flags are raised.
        DomainFeed domainFeed = this.threadLoader.getNotification();
        if (domainFeed != null)
        {
            this.listView.showNotice(this, false, domainFeed.operator);
        }
        refreshFlag.set(true);
        dataChangedFlag.set(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        openThread(this, position);
    }

    /** Opens the conversation of a row of the list, here or in the main tabs' messages page. */
    public static void openThread(Activity activity, int listPosition)
    {
        Intent intent;
        // List positions are one ahead of the session key indexes: row position 1 opens key index
        // 0, and position 3 opens key index 2.
        int position = listPosition - 1;
        if (SessionManager.getInstance().getSessions() != null)
        {
            // The key list fixes the row order, and the session map supplies the Conversation for
            // that key.
            Conversation conversation = SessionManager.getInstance().getSessions().get(SessionManager.getInstance().getSessionKeys().get(position));
            switch (conversation.getType())
            {
                case P2P:
                    // A P2P conversation whose id matches hotline901 opens the system message
                    // list; every other P2P conversation opens the normal chat screen. Types other
                    // than P2P, GROUP and BATCH open nothing.
                    if (ContactResolver.hotline901.equals(conversation.getId()))
                    {
                        intent = new Intent(activity, IMSysMessageListActivity.class);
                        intent.putExtra("data", conversation.getId());
                        activity.startActivity(intent);
                    }
                    else
                    {
                        intent = new Intent(activity, IMMessageListActivity.class);
                        intent.putExtra("data", conversation.getId());
                        activity.startActivity(intent);
                    }
                    break;
                case GROUP:
                    intent = new Intent(activity, IMGroupMessageListActivity.class);
                    intent.putExtra("data", conversation.getId());
                    activity.startActivity(intent);
                    break;
                case BATCH:
                    intent = new Intent(activity, IMBatchMessageListActivity.class);
                    intent.putExtra("data", conversation.getId());
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public static void refreshList(IMListActivity imListActivity)
    {
        imListActivity.reloadThreads();
    }

    /**
     * Synchronized on the activity so that two callers, such as the handler and a helper thread,
     * cannot interleave their clear and copy steps on the shared collections.
     */
    private synchronized void reloadThreads()
    {
        reloadThreads(this.threadNames, this.threadMap);
    }

    /** The same copy into the collections of another list's adapter (the main tabs' messages page). */
    public static void reloadThreads(ArrayList<String> threadNames, HashMap<String, Conversation> threadMap)
    {
        // Clears and refills both collections in place, so an adapter built on them sees the new
        // content after notifyDataSetChanged.
        threadNames.clear();
        threadNames.addAll(SessionManager.getInstance().getSessionKeys());
        threadMap.clear();
        threadMap.putAll(SessionManager.getInstance().getSessions());
    }

    @Override
    public final void onPhotoUploaded()
    {
        // Shows the set-head prompt only while no .png head file exists for the current user, the
        // same test as handler message 5.
        if (ContactManager.getHeadFile(UserSession.getInstance().userId, ".png").exists())
            this.headLayout.setVisibility(View.GONE);
        else
            this.headLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSynced(ApiResult result)
    {
        // A null result, or any code other than "0", leaves the flag untouched.
        if ((result != null) && ("0".equals(result.code)))
        {
            Log.e("com.ralreno.cqyd", "synPublicAccount:");
            dataChangedFlag.set(true);
        }
    }

    @Override
    public final void onAccountChanged(String accountId)
    {
    }

    @Override
    public final void onAccountDeleted(String accountId)
    {
        Log.e("com.ralreno.cqyd", "delPublicAccount:" + accountId);
        dataChangedFlag.set(true);
    }

    @Override
    public final void onContactNotice(PublicAccount account)
    {
    }

    @Override
    public void statusChanged(SIXmppMessage MessageInfo)
    {
        // The flag is raised only when all of these hold: a sent message has a status, that status
        // differs from oldStatus by ordinal, and the old status was draft or error. For example, a
        // sent message moving out of STATUS_ERROR raises it, but one whose old status was anything
        // else does not. oldStatus is dereferenced without a check, so it must be set whenever
        // status is.
        if ((MessageInfo.status != null) && (MessageInfo.status.ordinal() != MessageInfo.oldStatus.ordinal()) && (MessageInfo.sourceType != null) && (MessageInfo.sourceType.ordinal() == SIXmppMessage.SourceType.SEND_MESSAGE.ordinal())
                && ((MessageInfo.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal()) || (MessageInfo.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_ERROR.ordinal())))
        {
            Log.e("com.ralreno.cqyd", "statusChanged:" + MessageInfo.id);
            dataChangedFlag.set(true);
        }
    }

    @Override
    public void updRoleType(String groupid, String memberJid, SIXmppGroupInfo.RoleType roleType)
    {
    }

    public final void showLoading()
    {
        // Takes the drawable again on each call and starts it before showing the view. Handler
        // message 3001 calls this.
        this.loadingAnimation = (AnimationDrawable) this.loadingView.getDrawable();
        this.loadingAnimation.start();
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading()
    {
        // Hides the view first and then stops the animation. Handler message 3002 calls this
        // before merging messages.
        this.loadingView.setVisibility(View.GONE);
        this.loadingAnimation = (AnimationDrawable) this.loadingView.getDrawable();
        this.loadingAnimation.stop();
    }

    @Override
    public void queryMember(String groupid)
    {
        Log.e("com.ralreno.cqyd", "queryMember:" + groupid);
        dataChangedFlag.set(true);
    }

    @Override
    public final void onNotice(String intercomId, String phone)
    {
        dataChangedFlag.set(true);
    }

    @Override
    public final void onNoticeCleared(String confName)
    {
        dataChangedFlag.set(true);
    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> sendingMessages)
    {
    }

    @Override
    public void endConf(String confId)
    {
        dataChangedFlag.set(true);
    }

    @Override
    public void initConf(ArrayList<SIXmppVideoConfInfo> confs)
    {
        dataChangedFlag.set(true);
    }

    @Override
    public void startConf(String confName, String adminName)
    {
        dataChangedFlag.set(true);
    }

    @Override
    public void updConf(SIXmppVideoConfInfo infoConf)
    {
    }

    /**
     * A raw AsyncTask whose params are a String array holding one mode. doInBackground runs
     * clearCache off the main thread. Mode "1" deletes messages and files older than ninety days,
     * "3" older than one week, and any other value deletes everything. onPostExecute does nothing;
     * all follow-up work is in clearCache's finally block.
     */
    public final class CacheCleanTask extends AsyncTask
    {
        private IMListActivity activity = IMListActivity.this;
        /**
         * Holds the mode from the first parameter once clearCache starts.
         */
        private String mode = "";

        public CacheCleanTask()
        {
        }

        public IMListActivity getActivity(CacheCleanTask task)
        {
            return task.activity;
        }

        private String clearCache(String... mode)
        {
            // Only the first argument is read. It is read before the try, so an empty array ends
            // the task before the finally step runs.
            this.mode = mode[0];
            try
            {
                // 清理会话消息
                if ("1".equals(this.mode)) {
                    SessionManager.getInstance().deleteThreadsMessagesBefore(AppUtils2.ninetyDaysAgo());
                } else if ("3".equals(this.mode)) {
                    SessionManager.getInstance().deleteThreadsMessagesBefore(AppUtils2.oneWeekAgo());
                } else {
                    SessionManager.getInstance().clearAllMessages();
                }
                // After deleting messages, this clears all notifications and removes the entries
                // for the four chat screens from sharedHelper.
                NotificationHelper.getInstance().clearAll();
                MyApplication.getInstance().sharedHelper.remove(IMMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMGroupMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMBatchMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMSysMessageListActivity.class);
                String baseChatPath = "";
                // When external storage is not mounted, the chat directory is <filesDir>/oncon/.
                // Otherwise it is <external storage>/<package name>/oncon/.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    baseChatPath = activity.getFilesDir().getAbsolutePath() + File.separator
                            + "oncon" + File.separator;
                }
                else
                {
                    baseChatPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + activity.getPackageName() + File.separator + "oncon" + File.separator;
                }
                // Each branch visits the same four directories, and skips any that do not exist.
                // Modes "1" and "3" delete only files older than their cutoff; the last branch
                // deletes everything in them.
                if ("1".equals(this.mode))
                {
                    // 清理图片缓存
                    File file = new File(PicPaths.thumb0Dir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.ninetyDaysAgo()));
                    }

                    file = new File(PicPaths.thumb1Dir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.ninetyDaysAgo()));
                    }

                    file = new File(baseChatPath);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.ninetyDaysAgo()));
                    }

                    file = new File(AppConfig.dataDir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.ninetyDaysAgo()));
                    }
                }
                else if ("3".equals(this.mode))
                {
                    // 清理图片缓存
                    File file = new File(PicPaths.thumb0Dir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.oneWeekAgo()));
                    }

                    file = new File(PicPaths.thumb1Dir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.oneWeekAgo()));
                    }

                    file = new File(baseChatPath);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.oneWeekAgo()));
                    }

                    file = new File(AppConfig.dataDir);
                    if(file.exists()){
                        FileUtil.deleteFilesBefore(file, Long.valueOf(AppUtils2.oneWeekAgo()));
                    }
                }
                else
                {
                    // 清理图片缓存
                    File file = new File(PicPaths.thumb0Dir);
                    if(file.exists()){
                        FileUtil.deleteAll(file);
                    }

                    file = new File(PicPaths.thumb1Dir);
                    if(file.exists()){
                        FileUtil.deleteAll(file);
                    }

                    file = new File(baseChatPath);
                    if(file.exists()){
                        FileUtil.deleteAll(file);
                    }

                    file = new File(AppConfig.dataDir);
                    if(file.exists()){
                        FileUtil.deleteAll(file);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally {
                try{
                    // Runs whether cleaning succeeded or not. hideProgress is called from this
                    // background thread, and the list reload is posted to the UI thread through
                    // ListLoadRunnable.
                    activity.hideProgress();
                    activity.runOnUiThread(new ListLoadRunnable(this));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The empty result is never used, since onPostExecute does nothing.
            return "";
        }

        @Override
        protected final Object doInBackground(Object[] params)
        {
            // The cast works because onCreate passes a String[] to execute, and that array reaches
            // here as the params array itself. An array of any other type would fail the cast.
            return clearCache((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result)
        {
        }

        @Override
        protected final void onProgressUpdate(Object[] values)
        {
        }
    }

    /**
     * Turns playback broadcasts into handler messages. "playing" sends 2001, which fills in and
     * shows the music bar. "buffering", "error", "stoped" and "preparing" each send 2002, which
     * hides it. Only these five actions are in its filter.
     */
    final class MusicStateReceiver extends BroadcastReceiver
    {
        private IMListActivity activity = IMListActivity.this;

        MusicStateReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if ("buffering".equals(intent.getAction()))
                IMListActivity.getUiHandler(this.activity).sendEmptyMessage(2002);
            else if ("error".equals(intent.getAction()))
                IMListActivity.getUiHandler(this.activity).sendEmptyMessage(2002);
            else if ("playing".equals(intent.getAction()))
                IMListActivity.getUiHandler(this.activity).sendEmptyMessage(2001);
            else if ("stoped".equals(intent.getAction()))
                IMListActivity.getUiHandler(this.activity).sendEmptyMessage(2002);
            else if ("preparing".equals(intent.getAction()))
                IMListActivity.getUiHandler(this.activity).sendEmptyMessage(2002);
        }
    }

    /**
     * Runs all view updates on the main thread. Codes 0, 2 and 6 reload the list, 1 and 2 show
     * connection status, 4 wakes the heartbeat, 5 sets the head prompt, 2001 and 2002 show or hide
     * the music bar, and 3001 and 3002 drive the loading spinner. Code 3 is a no-op.
     */
    public final class UiHandler extends Handler
    {
        private IMListActivity activity = IMListActivity.this;

        private UiHandler()
        {
        }

        @Override
        public final void handleMessage(Message msg)
        {
            int status;
            switch(msg.what)
            {
                case 0:
                    // Reloads only if the adapter already exists; this code never creates one.
                    if (IMListActivity.getThreadAdapter(this.activity) != null)
                    {
                        IMListActivity.refreshList(this.activity);
                        IMListActivity.getThreadAdapter(this.activity).notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Status 0 hides the warning and shows the plain title, and also starts the
                    // ActivityMessageListener thread. Status 1 shows the warning bar. Status 2
                    // hides the warning and appends the reconnect note in brackets. Any other
                    // value leaves the views as they are.
                    status = XmppSession.getInstance().connection.getConnectionStatus();
                    String reconnectNote = "(" + this.activity.getString(R.string.im_warning_network_reconnect) + ")";
                    String title = this.activity.getResources().getString(R.string.message_center);
                    switch(status)
                    {
                        case 0:
                            this.activity.warningLayout.setVisibility(View.GONE);
                            this.activity.centerTitle.setText(title);
                            new Thread(new RunnableWrapper(new ActivityMessageListener(this.activity))).start();
                            break;
                        case 1:
                            this.activity.warningLayout.setVisibility(View.VISIBLE);
                            this.activity.centerTitle.setText(title);
                            break;
                        case 2:
                            this.activity.warningLayout.setVisibility(View.GONE);
                            this.activity.centerTitle.setText(title + reconnectNote);
                            break;
                    }
                    break;
                case 2:
                    // Uses the same status mapping as code 1, without starting the thread, and
                    // then reloads or builds the list.
                    status = XmppSession.getInstance().connection.getConnectionStatus();
                    reconnectNote = "(" + this.activity.getString(R.string.im_warning_network_reconnect) + ")";
                    title = this.activity.getResources().getString(R.string.message_center);
                    switch(status)
                    {
                        case 0:
                            this.activity.warningLayout.setVisibility(View.GONE);
                            this.activity.centerTitle.setText(title);
                            break;
                        case 1:
                            this.activity.warningLayout.setVisibility(View.VISIBLE);
                            this.activity.centerTitle.setText(title);
                            break;
                        case 2:
                            this.activity.warningLayout.setVisibility(View.GONE);
                            this.activity.centerTitle.setText(title + reconnectNote);
                            break;
                    }
                    if (IMListActivity.getThreadAdapter(this.activity) != null)
                    {
                        IMListActivity.refreshList(this.activity);
                        IMListActivity.getThreadAdapter(this.activity).notifyDataSetChanged();
                    }
                    else
                    {
                        // The new adapter gets the activity's own threadNames and threadMap, which
                        // reloadThreads keeps filling in place.
                        this.activity.threadAdapter = new ThreadListAdapter(this.activity, this.activity.threadNames, this.activity.threadMap);
                        IMListActivity.getListView(this.activity).setAdapter(IMListActivity.getThreadAdapter(this.activity));
                    }
                    break;
                case 3:
                    break;
                case 4:
                    // Runs only when a password is stored. If the account has no username, its
                    // info is updated before the heartbeat is woken.
                    if (!AppUtils.isBlank(UserSession.getInstance().password))
                    {
                        SIXmppAccout account = XmppSession.getInstance().account;
                        if (AppUtils.isBlank(account.getUsername()))
                        {
                            XmppSession.getInstance().updateAccountInfo();
                        }
                        // 确保相关单例已创建
                        NotificationHelper.getInstance();
                        SessionManager.getInstance();
                        DraftStore.getInstance();
                        XmppSession.getInstance().connection.wakeupHeartBeat(account);
                    }
                    break;
                case 5:
                    if (ContactManager.getHeadFile(UserSession.getInstance().userId, ".png").exists())
                        this.activity.headLayout.setVisibility(View.GONE);
                    else
                        this.activity.headLayout.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    // Unlike codes 0 and 2, this reloads before checking the adapter, so the
                    // collections are already filled when a new adapter is built on them.
                    IMListActivity.refreshList(this.activity);
                    if (IMListActivity.getThreadAdapter(this.activity) != null)
                    {
                        IMListActivity.getThreadAdapter(this.activity).notifyDataSetChanged();
                    }
                    else
                    {
                        this.activity.threadAdapter = new ThreadListAdapter(this.activity, this.activity.threadNames, this.activity.threadMap);
                        IMListActivity.getListView(this.activity).setAdapter(IMListActivity.getThreadAdapter(this.activity));
                    }
                    break;
                case 2001:
                    this.activity.songNameView.setText(SongCacheManager.getInstance().getSongName());
                    // A blank singer shows as empty text rather than as the stored value.
                    if (AppUtils.isBlank(SongCacheManager.getInstance().getSinger()))
                        this.activity.singerView.setText("");
                    else
                        this.activity.singerView.setText(SongCacheManager.getInstance().getSinger());
                    this.activity.musicLayout.setVisibility(View.VISIBLE);
                    break;
                case 2002:
                    this.activity.musicLayout.setVisibility(View.GONE);
                    break;
                case 3001:
                    this.activity.showLoading();
                    break;
                case 3002:
                    this.activity.hideLoading();
                    // The sender must attach a HashMap as msg.obj; a null obj fails at isEmpty. An
                    // empty map only hides the spinner, and a non-empty one is merged into
                    // SessionManager.
                    HashMap data = (HashMap)msg.obj;
                    if (!data.isEmpty())
                    {
                        SessionManager.getInstance().mergeMessages(data);
                    }
                    break;
            }

        }
    }
}
