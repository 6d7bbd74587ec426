/*
 * Shows and changes two settings: syncing the personal contact list to the cloud, and keeping
 * message records on the server. It also shows local storage figures and offers two clearing
 * actions. onCreate restores both toggles from values cached in appController, then starts a
 * switch query and a storage query through ApiTaskRunner. SettingHandler handles switch update
 * replies (what 1), switch query replies (what 2) and a storage refresh (what 3), keeping the
 * message-record cache and toggle in step. ClearMsgListTask and ClearFilesTask do their clearing
 * off the UI thread, and the static accessors expose private fields and handlers to code outside
 * the class.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMSysMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.StorageUtils;
import unnamed.UserSession;
import unnamed.StorageInfo;
import unnamed.AppConfig;
import unnamed.ImApiClient;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.NetworkChecker;
import unnamed.ConfirmPopupWindow;
import unnamed.StatsReporter;
import unnamed.EventIds;
import unnamed.FileUtil;
import unnamed.PersonalContactHandler;
import unnamed.SyncProgressCallback;
import unnamed.SyncFinishCallback;
import unnamed.PersonalContactSyncRunnable;
import unnamed.ClearMsgListClickListener;
import unnamed.ClearMsgRecordClickListener;
import unnamed.SyncAllNowClickListener;
import unnamed.EnableSyncConfirmListener;
import unnamed.CancelDialogListener;
import unnamed.DisableSyncConfirmListener;
import unnamed.PersonalContactDismissListener;
import unnamed.PersonalContactResultListener;
import unnamed.PersonalContactClearMsgListTask;
import unnamed.PersonalContactClearRecordTask;
import unnamed.NotificationHelper;
import unnamed.SessionManager;
import unnamed.PicPaths;
import unnamed.ContactSyncManager;

/**
 * 云端个人通讯录同步
 */
public class PersonalContactSettingActivity extends BaseActivity{
    /**
     * Created in onCreate with this activity and handed out by getApiClient.
     */
    private ImApiClient imApiClient;
    /**
     * Assigned only from outside through setSyncListener; nothing inside this class sets it.
     */
    private ContactSyncManager contactSyncManager;
    public UserSession userSession;
    
    private TextView accountView;
    
    public ImageView syncToggle;
    ImageView msgRecordToggle;
    /**
     * Holds the value, "0" or "1", that the message-record toggle last asked for; SettingHandler
     * case 1 reads it when the update succeeds.
     */
    String requestedSwitchStatus;
    TextView totalStorageView;
    TextView emptyStorageView;
    /**
     * Built during construction, so it already exists before onCreate runs and can be handed out
     * by getUiHandler.
     */
    private SettingHandler settingHandler = new SettingHandler(this);
    
    /**
     * These static accessors take the activity as an explicit argument so that code outside the
     * class can reach its private fields.
     */
    public static ImApiClient getApiClient(PersonalContactSettingActivity activity) {
        return activity.imApiClient;
    }

    public static void setSyncListener(PersonalContactSettingActivity activity, ContactSyncManager manager) {
        activity.contactSyncManager = manager;
    }

    public static ContactSyncManager getSyncListener(PersonalContactSettingActivity activity) {
        return activity.contactSyncManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imApiClient = new ImApiClient(this);
        userSession = UserSession.getInstance();
        storageUtils = new StorageUtils();
        setContentView(R.layout.personalcontact_syncsetting);
        
        syncToggle = (ImageView) findViewById(R.id.togglebutton_syncpcontact);
        syncToggle.setOnClickListener(this);
        // The sync flag is stored per user: for userId u the key is u + "_sync_personalcontact",
        // e.g. "42_sync_personalcontact".
        if(MyApplication.getInstance().appController.getBoolean(userSession.userId
                + "_sync_personalcontact")){
            syncToggle.setSelected(true);
        }else{
            syncToggle.setSelected(false);
        }
        
        msgRecordToggle = (ImageView) findViewById(R.id.togglebutton_msgrecord);
        accountView = (TextView) findViewById(R.id.accountTV);
        totalStorageView = (TextView) findViewById(R.id.entTotalStorTV);
        emptyStorageView = (TextView) findViewById(R.id.entEmptyStorTV);
        
        
        // 确认弹窗
        clearMsgListDialog = new ConfirmPopupWindow(this);
        clearMsgListDialog.setMessage(R.string.will_clear_msg_list);
        clearMsgListDialog.addButton(R.string.confirm, new ClearMsgListClickListener(this));
        
        clearMsgRecordDialog = new ConfirmPopupWindow(this);
        clearMsgRecordDialog.setMessage(R.string.will_clear_msg_record);
        clearMsgRecordDialog.addButton(R.string.confirm, new ClearMsgRecordClickListener(this));
        
        // Each popup has a single confirm button whose listener receives this activity; onClick
        // only shows the popups and never rebuilds them.
        syncAllDialog = new ConfirmPopupWindow(this);
        syncAllDialog.setMessage(R.string.sync_msg_for_yixinyun);
        syncAllDialog.addButton(R.string.sync_msg_for_yixinyun, new SyncAllNowClickListener(this));
        
        // Only "1" counts as on; any other cached value, including null, shows the toggle off.
        if("1".equals(MyApplication.getInstance().appController.getSwitchStatus())){
            // 开启
            msgRecordToggle.setSelected(true);
        }else{
            msgRecordToggle.setSelected(false);
        }
        
        // Both requests are only started here; their results go to the listener objects given to
        // ApiTaskRunner, not back to this method.
        new ApiTaskRunner(this, new PersonalContactResultListener(this)).querySwitch(UserSession.getInstance().account, "1");
        new ApiTaskRunner(this, new SyncProgressCallback(this)).queryStorage();
        
        accountView.setText(UserSession.getInstance().account);
    }

        /**
         * Back always finishes the activity and consumes the key; every other key returns false
         * without calling the superclass.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean handled = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handled = true;
                    this.finish();
                    break;
            }

            return handled;
        }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.onEvent(EventIds.PERSONAL_CONTACT_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Each popup is created once in onCreate and reused; onClick refuses to show one that is
     * already showing.
     */
    public ConfirmPopupWindow clearMsgListDialog;
    public ConfirmPopupWindow clearMsgRecordDialog;
    public ConfirmPopupWindow syncAllDialog;
    StorageUtils storageUtils;// 统计存储空间的类(手机,外部存储)

    
    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, then the view id selects the action; ids not
        // listed do nothing more here.
        super.onClick(v);
        
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.clearMsgRecordRL:
                // This guard stops a second popup from stacking on an open one; every popup is
                // anchored to topLayout at bottom center.
                if (clearMsgRecordDialog == null
                        || clearMsgRecordDialog.isShowing()) {
                    return;
                }
                clearMsgRecordDialog.showAtLocation(
                        findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.togglebutton_syncpcontact:
                
                // The branch follows the stored flag, not the view's selected state, and the
                // toggle itself is not changed here; the dialog listeners act after the user
                // confirms or cancels.
                if (MyApplication.getInstance().appController
                        .getBoolean(userSession.userId + "_sync_personalcontact")) {
                    String msg = getString(R.string.more_syncpcontact_off);
                    new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.memo))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.more_syncpcontact_nosync), new DisableSyncConfirmListener(this))
                    .setNegativeButton(getString(R.string.cancel), new PersonalContactDismissListener(this)).show();
                    
                } else {
                    String msg = getString(R.string.more_syncpcontact_on);
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.memo))
                            .setMessage(msg)
                            .setPositiveButton(getString(R.string.more_syncpcontact_combine), new EnableSyncConfirmListener(this))
                            .setNegativeButton(getString(R.string.cancel),new CancelDialogListener(this)).show();
                }
                break;
            case R.id.togglebutton_msgrecord:
                String switchStatus;
                // Requests the opposite of the cached value. The cache is not changed here;
                // SettingHandler case 1 stores the requested value only after a success reply, so a
                // failed request leaves both the toggle and the cache as they were.
                if("1".equals(MyApplication.getInstance().appController.getSwitchStatus())){
                    // 关闭
                    switchStatus = "0";
                }else{
                    // 开启
                    switchStatus = "1";
                }
                requestedSwitchStatus = switchStatus;
                // The third argument is the new value, and the reply is handled by
                // SyncFinishCallback.
                new ApiTaskRunner(this, new SyncFinishCallback(this)).turnSwitch(UserSession.getInstance().account, "1", switchStatus);
                
                break;
            case R.id.retain_message:
                Intent intentrm = new Intent(this, RetainMsgActivity.class);
                startActivity(intentrm);
                break;
            case R.id.clearMsgListRL:
                if (clearMsgListDialog == null
                        || clearMsgListDialog.isShowing()) {
                    return;
                }
                clearMsgListDialog.showAtLocation(
                        findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.downloadAllMsgToLocal:
                if (syncAllDialog == null
                        || syncAllDialog.isShowing()) {
                    return;
                }
                syncAllDialog.showAtLocation(
                        findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.storageBakupRL:
                Intent intent = new Intent(this, StorageAndBakupActivity.class);
                startActivity(intent);
                break;
             
        }
    }

    public static SettingHandler getUiHandler(PersonalContactSettingActivity activity) {
        return activity.settingHandler;
    }
    
    /**
     * The sync runs on a new plain thread to keep network work off the UI thread; with no network
     * it only posts what 10002 to the sync handler.
     */
    public final void startSync()
    {
        if(NetworkChecker.isNetworkAvailable(this))
        {
            new Thread(new PersonalContactSyncRunnable(this)).start();
        }
        else
        {
            // 网络不可用
            handler.sendEmptyMessage(10002);
        }
    }
    
    /**
     * Initialized during construction like settingHandler, so startSync can use it even though it
     * is declared later in the class.
     */
    private Handler handler = new PersonalContactHandler(this);

    public static Handler getSyncHandler(PersonalContactSettingActivity activity) {
        return activity.handler;
    }
    
    
    /**
     * All of the work happens in doInBackground and onPostExecute is empty, so the UI follow-up is
     * posted from clearMessages itself.
     */
    public final class ClearMsgListTask extends AsyncTask<Object, Object, Object> {
        private PersonalContactSettingActivity activity = PersonalContactSettingActivity.this;

        @Override
        protected final void onProgressUpdate(Object... values) {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return clearMessages();
        }

        public PersonalContactSettingActivity getActivity(ClearMsgListTask task) {
            return task.activity;
        }
        
        /**
         * Clears the session threads, the notifications and the stored entries for the four
         * message list screens. The finally block hides progress and posts
         * PersonalContactClearMsgListTask even when a step throws, and the return value is always
         * empty.
         */
        private String clearMessages() {
            /** 未读消息通知栏标记清除 */
            try {
                SessionManager.getInstance().clearAllThreads();
                NotificationHelper.getInstance().clearAll();
                MyApplication.getInstance().sharedHelper.remove(IMMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMGroupMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMBatchMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMSysMessageListActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    hideProgress();
                    runOnUiThread(new PersonalContactClearMsgListTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected final void onPostExecute(final Object result) {
        }

    }
    
    /**
     * Follows the same shape as ClearMsgListTask, but clears all messages rather than threads and
     * also deletes local directories.
     */
    public final class ClearFilesTask extends AsyncTask<Object, Object, Object> {
        private PersonalContactSettingActivity activity = PersonalContactSettingActivity.this;

        @Override
        protected final void onProgressUpdate(Object... values) {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return clearFiles();
        }

        public PersonalContactSettingActivity getActivity(ClearFilesTask task) {
            return task.activity;
        }

        /**
         * 清空所有文件
         */
        private String clearFiles() {
            try {
                SessionManager.getInstance().clearAllMessages();
                NotificationHelper.getInstance().clearAll();
                MyApplication.getInstance().sharedHelper.remove(IMMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMGroupMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMBatchMessageListActivity.class);
                MyApplication.getInstance().sharedHelper.remove(IMSysMessageListActivity.class);

                // rootDir example: with external storage at E and package P the path is
                // E/P/oncon/; when storage is not mounted it falls back to the app files directory
                // plus oncon/.
                String rootDir = "";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator + "oncon" + File.separator;
                } else {
                    rootDir = getFilesDir().getAbsolutePath() + File.separator + "oncon" + File.separator;
                }
                // Each directory is deleted only if it exists. An exception skips the remaining
                // deletions, but finally still hides progress and posts
                // PersonalContactClearRecordTask.
                File thiscaches = new File(AppConfig.imageDir);
                if (thiscaches.exists()) {
                    FileUtil.deleteDirectory(thiscaches);
                }
                File hcache = new File(AppConfig.IMAGE_CACHE_PATH);
                if (hcache.exists()) {
                    FileUtil.deleteDirectory(hcache);
                }
                File ochache = new File(rootDir);
                if (ochache.exists()) {
                    FileUtil.deleteDirectory(ochache);
                }
                File mfile = new File(AppConfig.dataDir);
                if (mfile.exists()) {
                    FileUtil.deleteDirectory(mfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    hideProgress();
                    runOnUiThread(new PersonalContactClearRecordTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected final void onPostExecute(final Object result) {
        }
    }
    
    // 消息保留设置结果与本机存储信息
    public static final class SettingHandler extends Handler {
        /**
         * The weak reference keeps this handler from holding the activity alive; get() returns the
         * activity while it is still reachable.
         */
        private WeakReference<PersonalContactSettingActivity> activityRef;

        SettingHandler(PersonalContactSettingActivity activity) {
            this.activityRef = new WeakReference<PersonalContactSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalContactSettingActivity context = activityRef.get();
            switch (msg.what) {
                // What 1 is the reply to a switch update. On status "0" the cached value is set
                // to the value last requested in onClick rather than read from the reply.
                case 1:
                    ApiResult apiResult = (ApiResult) msg.obj;
                    try {
                        // 设置消息保留的设置
                        if ("0".equals(apiResult.code)) {
                            // 重新给switch_status赋值
                            MyApplication.getInstance().appController.setSwitchStatus(context.requestedSwitchStatus);
                            // The toggle is set from the value just written, so the view and the
                            // cache agree after a success.
                            if("1".equals(MyApplication.getInstance().appController.getSwitchStatus())){
                                // 开启
                                context.msgRecordToggle.setSelected(true);
                            }else{
                                // 关闭
                                context.msgRecordToggle.setSelected(false);
                            }
                        }else{
                            // Any code other than "0" keeps the old cache and toggle and only
                            // shows a failure toast; exceptions in this case are logged, not
                            // rethrown.
                            context.showToastRes(R.string.setting_fail);
                        }
                        
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 2:
                    // 查询消息保留的设置
                    ApiResult apiResult2 = (ApiResult) msg.obj;
                    try {
                        // Only a "0" code updates anything; other codes silently leave the cache
                        // and the toggle as they were.
                        if ("0".equals(apiResult2.code)) {
                            JSONObject content = (JSONObject) apiResult2.getResult();
                            String switchStatus;
                            // A null result, or one without switch_status, counts as "0". Example:
                            // {"switch_status":"1"} caches "1" and selects the toggle.
                            if(content!=null && content.has("switch_status")){
                                switchStatus = content.getString("switch_status");
                            }else{
                                switchStatus = "0";
                            }
                            // 重新给switch_status赋值
                            MyApplication.getInstance().appController.setSwitchStatus(switchStatus);
                            if("1".equals(MyApplication.getInstance().appController.getSwitchStatus())){
                                // 开启
                                context.msgRecordToggle.setSelected(true);
                            }else{
                                // 关闭
                                context.msgRecordToggle.setSelected(false);
                            }
                        }
                        
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 3:
                    // 本机存储情况
                    StorageInfo storageInfo = context.storageUtils.loadStorageInfo(); // 统计手机,sd
                    // total is printed as it is with "G" appended, so 16 becomes "16G"; unused
                    // goes through formatSize instead.
                    context.totalStorageView.setText(new StringBuilder(
                            String.valueOf(storageInfo.total)).append("G").toString());
                    context.emptyStorageView.setText(
                            context.storageUtils.formatSize(storageInfo.unused));
                    break;
            } // switch

        }// handleMessage
    }

}
