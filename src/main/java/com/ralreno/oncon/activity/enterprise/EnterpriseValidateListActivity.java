/*
 * Shows the user's enterprises and lets them register, sync or leave. onCreate initialises the
 * session database, binds the views, starts EnterpriseValidateLoadTask on a new thread and
 * registers SyncResultReceiver, which onDestroy unregisters. handleEnterpriseInfo turns a JSON
 * reply into Enterprise objects and reports the outcome to uiHandler as message codes 0, 1 or 2.
 * startSync posts code 3 and the receiver posts code 4, so all list updates pass through
 * uiHandler. Separately, MessageHandler acts on a business-open reply, either marking the
 * enterprise business open or sending an administrator to EnterpriseBusiOpenActivity.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressBookApi;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.AppController;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.DbInitializer;
import unnamed.Enterprise;
import unnamed.EnterpriseListAdapter;
import unnamed.EnterpriseValidateFinishClickListener;
import unnamed.EnterpriseValidateListHandler;
import unnamed.EnterpriseValidateLoadTask;
import unnamed.EnterpriseValidateRegisterClickListener;
import unnamed.EnterpriseValidateResultCallback;
import unnamed.EnterpriseValidateSyncClickListener;
import unnamed.UserSession;
import unnamed.XmppSession;

public class EnterpriseValidateListActivity extends
        BaseActivity {

    private TitleView titleView;
    private Button submitButton;

    /**
     * The same action string is used to register the receiver in onCreate and to match incoming
     * intents in SyncResultReceiver.onReceive, so both must keep using this field.
     */
    public static String SYNC_REFRESH_ACTION = "com.ralreno.cqyd.synentercontact.refresh";

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The database helper is built from the current session's dbName before any list loading
        // starts.
        new DbInitializer(UserSession.getInstance().dbName);
        setContentView(R.layout.enter_validate_list);
        validateListView = (ListView) findViewById(R.id.validate_listview);
        titleView = (TitleView) findViewById(R.id.validate_listtitle);
        submitButton = (Button) findViewById(R.id.submit);
        this.loader = new AddressBookApi(this);

        // Loading runs off the UI thread; results come back through uiHandler messages, not
        // through a return value.
        new Thread(new EnterpriseValidateLoadTask(this)).start();

        // nullToEmpty turns a null user id into a non-null string, so the later equals call cannot
        // throw on a null id.
        userId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getUserId());
        syncReceiver = new SyncResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SYNC_REFRESH_ACTION);
        registerReceiver(syncReceiver, intentFilter);
        titleView.setLeftClickListener(new EnterpriseValidateFinishClickListener(this));
        titleView.setRightClickListener(new EnterpriseValidateSyncClickListener(this));
        submitButton.setOnClickListener(new EnterpriseValidateRegisterClickListener(this));
        if (!AppUtils.isBlank(userId)
                && !userId.equals("9999")) {
            // The query runs only for a non-blank user id other than "9999". It is also skipped
            // once the preference "<enterpriseCode>:<userId>:isEnterOpen" is true. For example,
            // enterprise code "E1" and user "u1" read the key "E1:u1:isEnterOpen", and a missing
            // key counts as false.
            AppController appController = MyApplication.getInstance().appController;
            // ask the server whether the enterprise business is open, unless it is already known to be
            if (!appController.preferences.getBoolean(String.valueOf(UserSession.getInstance().enterpriseCode) + ":"
                    + appController.getUserId() + ":isEnterOpen", false)) {
                // The runner cannot be cancelled and shows the qry_busi_open progress text while
                // getBusiOpen runs.
                ApiTaskRunner apiTaskRunner = new ApiTaskRunner(this, new EnterpriseValidateResultCallback(this));
                apiTaskRunner.setProgressMessage(getString(R.string.qry_busi_open));
                apiTaskRunner.setCancelable(false);
                apiTaskRunner.getBusiOpen(UserSession.getInstance().enterpriseCode);
            }
        }

    }

    public AddressBookApi loader;

    public ArrayList<Enterprise> enterprises = new ArrayList<Enterprise>();
    public ListView validateListView;
    public EnterpriseListAdapter listAdapter;

    private String userId;

    /**
     * Parses a reply shaped as {status, data:[...]}. Status "0" appends one Enterprise per array
     * item and sends 0. Any other status sends 2, and a null reply sends 1. Items are appended to
     * enterprises without clearing it first, so each call adds to the entries already there.
     */
    public final void handleEnterpriseInfo(JSONObject jobj) {
        Log.d("steven", "enterprise info:" + jobj);
        if (jobj != null) {
            try {
                if ("0".equals(jobj.getString("status"))) {
                    JSONArray data = jobj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // Every listed key is read with getString, which throws JSONException when
                        // a key is missing; that jumps to the catch block for the rest of the
                        // array.
                        Enterprise enter = new Enterprise(item.getString("enter_name"), item.getString("enter_code"),
                                item.getString("review_status"));
                        enter.contactEmail = item.getString("contact_email");
                        enter.contactFax = item.getString("contact_fax");
                        enter.contactMobile = item.getString("contact_mobile");
                        enter.contactName = item.getString("contact_name");
                        enter.createTime = item.getString("create_time");
                        enter.creator = item.getString("creator");
                        enter.enterAddress = item.getString("enter_address");
                        // Only the exact string "1" marks the enterprise as primary; any other
                        // value, including "true", gives false.
                        enter.isPrimary = "1".equals(item.getString("is_primary")) ? true : false;
                        enter.remark = item.getString("remark");
                        enter.reviewStatus = item.getString("review_status");
                        enter.authority = item.getString("authority");
                        enter.extraInfo = "";
                        enter.extraStatus = "";
                        enterprises.add(enter);
                    }
                    uiHandler.sendEmptyMessage(0);
                } else {
                    uiHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure still sends code 0, the same code as success, so items parsed
                // before the bad one stay in the list and are shown.
                uiHandler.sendEmptyMessage(0);
            }
        } else {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Does nothing when the session has no enterprise code. Otherwise it posts code 3 to uiHandler
     * first, then sets the enterprise state to "0" and starts the sync service, group sync and
     * background contact sync.
     */
    public final void startSync() {
        if (!AppUtils.isBlank(UserSession.getInstance().enterpriseCode)) {
            Message m = new Message();
            m.what = 3;
            uiHandler.sendMessage(m);
            UserSession.getInstance().setEnterpriseState("0");
            AppUtils.startSynService(false);
            XmppSession.getInstance().connection.getGroupChatManager().synGroups();
            ContactManager.startBackgroundSync(this);
        }
    }

    final class SyncResultReceiver extends BroadcastReceiver {

        private EnterpriseValidateListActivity activity;

        SyncResultReceiver() {
            activity = EnterpriseValidateListActivity.this;
        }

        /**
         * Forwards the "sync_result" extra, which may be null, to uiHandler as message 4 with the
         * string as obj.
         */
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String intentExtra = intent.getStringExtra("sync_result");
            if (action.equals(SYNC_REFRESH_ACTION)) {
                Message message = new Message();
                message.what = 4;
                message.obj = intentExtra;
                activity.uiHandler.sendMessage(message);
            }

        }
    }

    private SyncResultReceiver syncReceiver;

    Handler uiHandler = new EnterpriseValidateListHandler(this);

    /**
     * Kept separate from uiHandler; it handles only business-open replies.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    public static MessageHandler getMessageHandler(EnterpriseValidateListActivity activity) {
        return activity.messageHandler;
    }

    /**
     * Holds the activity weakly, so a message still queued does not keep a destroyed activity
     * alive; such messages are dropped once the activity is collected.
     */
    public static final class MessageHandler extends Handler {

        private WeakReference<EnterpriseValidateListActivity> activityRef;

        MessageHandler(EnterpriseValidateListActivity activity) {
            activityRef = new WeakReference<EnterpriseValidateListActivity>(activity);
        }

        public final void handleMessage(Message msg) {
            EnterpriseValidateListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only what == 1 is handled; any other code is ignored.
            switch (msg.what) {
                case 1:
                    ApiResult apiResult = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(apiResult.code)) {
                            JSONObject result = (JSONObject) apiResult.getResult();
                            // The flag is examined only when the call code is "0" and the result
                            // carries audit "2". Flag "1" marks the enterprise business open. Flag
                            // "0" with isadmin "1" opens EnterpriseBusiOpenActivity, and any other
                            // combination does nothing.
                            if (result != null && result.has("audit") && "2".equals(result.getString("audit"))) {
                                if (result.has("flag")) {
                                    if ("1".equals(result.getString("flag"))) {
                                        MyApplication.getInstance().appController.setEnterOpen(true);
                                    } else if ("0".equals(result.getString("flag"))) {
                                        if (result.has("isadmin") && "1".equals(result.getString("isadmin"))) {
                                            Intent intent = new Intent(activity, EnterpriseBusiOpenActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The catch covers a null or non-JSONObject result and missing keys, so a
                        // malformed reply is only logged.
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver
        // registered against this activity.
        unregisterReceiver(syncReceiver);
    }

}
