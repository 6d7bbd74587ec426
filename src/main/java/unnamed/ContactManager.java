/*
 * Handles login, account binding and server sync for the signed-in user, and keeps the shared
 * UserSession and the account tables up to date. A login reply goes through onLoginSuccess, which
 * updates the login and account rows and the session credentials, then starts FreshAppTimeTask
 * (app menu and app classes) and LoginInitializer. Contact sync has two steps: runContactSync asks
 * each contact server for changes and keeps the combined "nowtime" in the static lastSyncTime, and
 * importContactFiles then downloads and applies the listed files and stores lastSyncTime as the
 * new sync time. Progress codes go to the handler field. init() must run before any method that
 * uses accountDao.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AlertActivity;
import com.ralreno.oncon.activity.RegisterActivity2;
import com.ralreno.oncon.application.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactManager extends BaseToastActivity implements DialogInterface.OnCancelListener {
    /**
     * Held only through getCallback and setCallback; runContactSync reports to its own callback
     * parameter, not to this field.
     */
    private SyncCallback callback;
    /**
     * Created and shown by submitWithLoading with cancelling turned off, so the onCancel listener
     * set on it does not fire from the back button.
     */
    public LoadingDialog loadingDialog;

    /**
     * The constructor's context, used for strings, toasts and every API client this instance
     * builds.
     */
    Context context2;
    /**
     * Stays null until init() runs, so getContactList, saveContactInfo, login, downloadPhoto and
     * onLoginSuccess need init() called first.
     */
    AccountDao accountDao;
    /**
     * Assigned by ContactSyncTask just before it loads the phone's contacts.
     */
    private ContactManager2 contactListDao;
    /**
     * Parses the stored "update_time" value in checkUpdate, which compares it with the current
     * time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The phone's contacts as loaded by the latest ContactSyncTask. updateLocalContacts picks the
     * registered ones out of this list, and it is saved to the contacts cache.
     */
    private ArrayList<ContactAlias> contacts = new ArrayList<ContactAlias>();

    /**
     * Scratch list that updateLocalContacts fills, saves under the registered-contacts cache key
     * and then clears, so each run starts empty.
     */
    private ArrayList<ContactAlias> registeredContacts = new ArrayList<ContactAlias>();

    /**
     * Static so it carries the result from runContactSync to the later importContactFiles call. It
     * is written only when a sync succeeds and then holds the "server~time" pairs joined by "|".
     */
    private static String lastSyncTime;
    /**
     * Set by checkUpdate from TerminalCstmDao for the session mobile and read there for the stored
     * update time.
     */
    TerminalCstmDao configStore;
    UpdateChecker updateChecker;
    /**
     * Created by syncIfNeeded and used only to check the network before a repeat contact sync for
     * the same user.
     */
    private NetworkChecker syncGate;

    int retryCount = 3;

    /**
     * Receives the progress codes that requestKeyMode, fetchBindStatus and sendSms post.
     * getHandler exposes it to static callers.
     */
    Handler handler = new MessageHandler(this);
    /**
     * The last bitmap given to uploadAvatar, kept after the upload request is sent.
     */
    Bitmap avatar;

    /**
     * Needs init() to have set accountDao. It returns whatever getLoginRecords returns, with no
     * copying or filtering here.
     */
    public final List<AccountRecord> getContactList() {
        return accountDao.getLoginRecords();
    }

    /**
     * Passes the five strings to accountDao.updateCredentials in the order received.
     * onLoginSuccess calls the same method with IM and SIP credentials followed by the username.
     */
    public final void saveContactInfo(String fromMobile, String toEmcode, String userName, String photoType, String timestamp) {
        accountDao.updateCredentials(fromMobile, toEmcode, userName, photoType, timestamp);
    }

    /**
     * Runs DeferredInitTask for the given manager on a new thread and returns at once.
     */
    static void startDeferredInit(ContactManager manager) {
        new Thread(new DeferredInitTask(manager)).start();
    }

    /**
     * Runs LoginRequestTask for user. A username of digits only gets the country code prefixed unless
     * that code is "0086", so "12345" with "0044" becomes "004412345". Other usernames are sent as
     * typed. extra is looked up by the username before prefixing.
     */
    public final void login(UserSession user, boolean showExitBtn, int timeoutMs) {
        // LoginResultHandler receives the outcome together with this manager and the same user
        // object whose fields are read below.
        ApiClient client = new ApiClient(context2, new LoginResultHandler(this, user));
        client.setAutoDismiss(showExitBtn);
        String username = user.username;
        // Only an all-digit username counts as a phone number. A username with letters or a
        // leading "+" fails the match and is sent unchanged.
        Matcher matcher = Pattern.compile("^[0-9]+$").matcher(username);
        if (matcher.matches() && !"0086".equals(user.getCountryCode())) {
            username = new StringBuilder(String.valueOf(user.getCountryCode())).append(username).toString();
        }
        String password = user.password;
        // The lookup uses the username as stored in user, not the prefixed form built above.
        String extra = AppUtils.nullToEmpty(this.accountDao.lookupByUsername(user.username));
        client.execute(new LoginRequestTask(client, timeoutMs, username, password, extra));
    }

    /**
     * The caller's thread shows a loading dialog, and the check runs on a new thread. That thread
     * gets cancelable, user and onCancelListener, plus a fixed true.
     */
    public final void submitWithLoading(UserSession user, boolean showRegisterConfirm, boolean cancelable, RegisterActivity2.BindCallback onCancelListener) {
        this.loadingDialog = new LoadingDialog(context2);
        this.loadingDialog.setMessage(context2.getString(R.string.loading));
        // With cancelling off, the dialog stays up until some code dismisses it, and the empty
        // onCancel below does not run from a back press.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setOnCancelListener(this);
        this.loadingDialog.show();
        new Thread(new MobileBindChecker(this, cancelable, user, onCancelListener, true)).start();
    }

    /**
     * Empty because the only dialog using this listener is made non-cancelable.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    /**
     * Looper.prepare throws if the thread already has a Looper, so this must be called on a worker
     * thread without one. The Looper it creates lets the toasts and the nested login run there.
     * Looper.loop at the end blocks until that Looper is quit, so the call does not return on its
     * own.
     */
    public final void bindAccount(String phoneNumber) {
        Looper.prepare();
        ImApiClient client = new ImApiClient(context2);
        String regist_type = StoragePaths.currentPlatform;
        // The bind id depends on the current platform code: "0", "5" and "1" each read their own
        // stored id, and any other code sends null.
        JSONObject result = client.bindOAccount(phoneNumber, regist_type, "0".equals(regist_type) ? MyApplication.getInstance().appController.getBindIdType0() : "5".equals(regist_type) ? MyApplication.getInstance().appController.getBindIdType5() : "1".equals(regist_type) ? MyApplication.getInstance().appController.getBindIdType1() : null, null);
        if (result != null) {
            try {
                String status = result.getString("status");
                // On status "0" the session singleton takes the phone number, the password from
                // the reply and country code "0086". An all-digit number with "0086" is then sent
                // unprefixed by login, with the exit button shown and a 30000 ms timeout.
                if ("0".equals(status)) {
                    StatsReporter.onEvent(context2, EventIds.BIND_SUCCESS, null, null);
                    UserSession u = UserSession.getInstance();
                    u.setUsername(phoneNumber);
                    u.setPassword(result.getString("pwd"));
                    u.setCountryCode("0086");
                    login(u, true, 30000);
                } else if ("1".equals(status)) {
                    Toast.makeText(context2, context2.getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                StatsReporter.reportError(context2, e);
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context2, context2.getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
        }
        Looper.loop();
    }

    /**
     * Posts a progress message first, then makes a blocking API call, so callers run it off the
     * main thread. A type other than the two keys leaves what at 0, because Message.obtain returns
     * a message with a cleared what.
     */
    final ApiResult requestKeyMode(String type) {
        Message msg = Message.obtain();
        if ("key_mode_regist".equals(type)) {
            msg.what = 20;
        } else if ("key_mode_bind".equals(type)) {
            msg.what = 23;
        }
        handler.sendMessage(msg);
        ApiResult ar = new ApiResult();
        JSONObject reply = new ImApiClient(this.context2).getAKeyWithMccMnc();
        try {
            // Code "-2" covers three cases: a null reply, a missing or null "status", and any
            // exception while reading it. Otherwise the code is the server status and the reply is
            // kept as the result.
            if (reply == null || reply.isNull("status")) {
                ar.code = "-2";
            } else {
                String returnCode = reply.getString("status");
                ar.code = returnCode;
                ar.setResult(reply);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            ar.code = "-2";
        }
        return ar;
    }

    /**
     * Same flow as requestKeyMode, but it always posts what 22 and fetches the key by IMSI. It
     * returns "-2" for a null reply, a missing status or an exception.
     */
    final ApiResult fetchBindStatus() {
        Message msg = new Message();
        msg.what = 22;
        this.handler.sendMessage(msg);
        ApiResult ar = new ApiResult();
        JSONObject reply = new ImApiClient(this.context2).getAKeyByImsi();
        try {
            if (reply == null || reply.isNull("status")) {
                ar.code = "-2";
            } else {
                ar.code = reply.getString("status");
                ar.setResult(reply);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            ar.code = "-2";
        }
        return ar;
    }

    /**
     * Empty or null text posts 24 and sends nothing. Otherwise 21 is posted before any send. Sends
     * pass no sent or delivery intents, so this method learns no delivery result.
     */
    static void sendSms(ContactManager manager, String number, String text) {
        if (TextUtils.isEmpty(text)) {
            manager.handler.obtainMessage(24).sendToTarget();
        } else {
            Message message = Message.obtain();
            message.what = 21;
            manager.handler.sendMessage(message);
            SmsManager smsManager = SmsManager.getDefault();
            // long texts are sent as several parts
            if (text.length() > 70) {
                // divideMessage splits the text into parts the carrier accepts, and each part is
                // sent separately in order.
                for (String part : smsManager.divideMessage(text)) {
                    try {
                        smsManager.sendTextMessage(number, null, part, null, null);
                    } catch (SecurityException e) {
                        // Only a SecurityException whose message names SEND_SMS stops the
                        // remaining parts and posts 24. Other SecurityExceptions are swallowed,
                        // and the loop goes on with the next part.
                        if (e.getMessage().indexOf("android.permission.SEND_SMS") >= 0) {
                            manager.handler.obtainMessage(24).sendToTarget();
                            return;
                        }
                    }
                }
                // Returning here keeps the single-message path below from sending the full text a
                // second time.
                return;
            }
            try {
                smsManager.sendTextMessage(number, null, text, null, null);
            } catch (SecurityException e) {
                if (e.getMessage().indexOf("android.permission.SEND_SMS") >= 0) {
                    manager.handler.obtainMessage(24).sendToTarget();
                }
            }
        }
    }

    /**
     * Runs after a login reply with code "0". Order matters here: the login-record table is
     * updated first, under the typed username, then the session fields are filled from the reply,
     * then the account table is updated under the username the server returned. Background threads
     * start only after that.
     */
    static void onLoginSuccess(ContactManager manager, ApiResult result, UserSession user) {
        JSONObject object = (JSONObject) result.getResult();
        user.setLoginTime(AppUtils2.currentTimestamp());
        // Usernames match ignoring case, so "Abc" and "abc" update the same row. The first match
        // wins, and applyRecord copies that row into user.
        List<AccountRecord> records = manager.accountDao.getLoginRecords();
        boolean recordFound = false;
        if (records != null && records.size() > 0) {
            for (AccountRecord record : records) {
                if (user.username.equalsIgnoreCase(record.username)) {
                    record.setLastTime(user.loginTime);
                    record.setPassword(user.password);
                    record.setNationalNumber(user.getCountryCode());
                    user.applyRecord(record);
                    recordFound = true;
                    break;
                }
            }
        }
        // A user with no matching row gets a new row. A match updates login time, password and
        // country code for that username.
        if (!recordFound) {
            manager.accountDao.insertLoginRecord(user);
        } else {
            manager.accountDao.updateLoginRecord(user.loginTime, user.password, user.getCountryCode(), user.username);
        }
        MyApplication.getInstance().appController.setLoggedIn(Boolean.valueOf(true));
        // A JSONException here skips the remaining fields in this block, and the session keeps
        // their old values. The method itself carries on with the account table.
        try {
            if (object.isNull("sessionId")) {
                UserSession.getInstance().setSessionId("");
            } else {
                UserSession.getInstance().setSessionId(((JSONObject) result.getResult()).getString("sessionId"));
            }
            // From here user.username is the server's value, or "" when the reply has none. The
            // account lookup below matches on that value, not on the name the user typed.
            if (object.isNull("username")) {
                user.setUsername("");
            } else {
                user.setUsername(object.getString("username"));
            }
            if (object.isNull("im_username")) {
                UserSession.getInstance().setImUsername("");
                user.setImUsername("");
            } else {
                UserSession.getInstance().setImUsername(object.getString("im_username"));
                user.setImUsername(object.getString("im_username"));
            }
            // The IM and SIP passwords arrive encrypted. Each is decrypted with the fixed cipher
            // key twice, once for the session singleton and once for user.
            if (object.isNull("im_pwd")) {
                UserSession.getInstance().setImPassword("");
                user.setImPassword("");
            } else {
                UserSession.getInstance().setImPassword(CipherUtil.decrypt(object.getString("im_pwd"), ActivityRoutes.CIPHER_KEY));
                user.setImPassword(CipherUtil.decrypt(object.getString("im_pwd"), ActivityRoutes.CIPHER_KEY));
            }
            if (object.isNull("sip_username")) {
                UserSession.getInstance().setSipUsername("");
                user.setSipUsername("");
            } else {
                UserSession.getInstance().setSipUsername(object.getString("sip_username"));
                user.setSipUsername(object.getString("sip_username"));
            }
            if (object.isNull("sip_pwd")) {
                UserSession.getInstance().setSipPassword("");
                user.setSipPassword("");
            } else {
                UserSession.getInstance().setSipPassword(CipherUtil.decrypt(object.getString("sip_pwd"), ActivityRoutes.CIPHER_KEY));
                user.setSipPassword(CipherUtil.decrypt(object.getString("sip_pwd"), ActivityRoutes.CIPHER_KEY));
            }
            // The bound phone number is written with commit, a synchronous write, so it is stored
            // before the nickname and account steps run. The nickname is saved only when the reply
            // also has a mobile.
            if (!object.isNull("mobile")) {
                AppController appController = MyApplication.getInstance().appController;
                String mobile = object.getString("mobile");
                SharedPreferences.Editor editor = appController.prefs.edit();
                editor.putString("key_bind_phonenumber", mobile);
                editor.commit();
                if (!object.isNull("nickname")) {
                    new NicknameDao(UserSession.getInstance().username).saveNickname(object.getString("mobile"), object.getString("nickname"));
                }
            }
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        // Same match rule as the login records, ignoring case with the first match winning. A
        // match also copies the new IM and SIP credentials into the row before applyRecord.
        List<AccountRecord> accounts = manager.accountDao.getAccounts();
        boolean accountFound = false;
        if (accounts != null && accounts.size() > 0) {
            for (AccountRecord account : accounts) {
                if (user.username.equalsIgnoreCase(account.username)) {
                    account.setLastTime(user.loginTime);
                    account.setPassword(user.password);
                    account.setImUsername(user.imUsername);
                    account.setImPassword(user.imPassword);
                    account.setSipUsername(user.sipUsername);
                    account.setSipPassword(user.sipPassword);
                    account.setNationalNumber(user.getCountryCode());
                    user.applyRecord(account);
                    accountFound = true;
                    break;
                }
            }
        }
        if (!accountFound) {
            manager.accountDao.insertAccount(user);
        } else {
            manager.accountDao.updateAccount(user.loginTime, user.password, user.username);
            // updateCredentials gets the four IM and SIP values followed by the username that
            // selects the row.
            manager.accountDao.updateCredentials(user.imUsername, user.imPassword, user.sipUsername, user.sipPassword, user.username);
        }
        // The session singleton takes all of user's fields only after both tables are written.
        UserSession.getInstance().assign(user);
        try {
            // getString throws when "isUploadImg" is missing. That is logged, and no photo thread
            // starts. When the value is "1", PhotoUploadTask runs downloadPhoto with photo type
            // "0".
            if ("1".equalsIgnoreCase(object.getString("isUploadImg"))) {
                new Thread(manager.new PhotoUploadTask(user, "0")).start();
            }
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        try {
            if (!object.isNull("labels")) {
                user.setLabels(object.getString("labels"));
                manager.accountDao.updateLabels(user.labels, user.username);
            }
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        try {
            // A new mobile value is stored only when it differs. A reply without "mobile" blanks
            // the number and wipes the local org, department and member tables through
            // clearLocalData.
            if (!object.isNull("mobile")) {
                String mobile = object.getString("mobile");
                if (!mobile.equals(user.mobile)) {
                    user.setMobile(mobile);
                    manager.accountDao.updateMobile(mobile, user.username);
                }
            } else {
                user.setMobile("");
                manager.accountDao.updateMobile("", user.username);
                clearLocalData();
            }
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        // FreshAppTimeTask refreshes the app menu and classes at most once per 24 hours on its own
        // thread. LoginInitializer then runs with both flags false, while ConnectionTask's offline
        // path passes true as the second flag.
        new Thread(manager.new FreshAppTimeTask()).start();
        new LoginInitializer(manager.context2).initialize(false, false);
    }

    /**
     * Replaces the stored app menu with the server's when the code is "0"; any other code leaves
     * it untouched. Rows are cleared first, every category and app is inserted with one shared
     * update time, and ONCON_MYAPP_CHANGEED is broadcast. Icons are queued for download only if
     * the storage used has at least 10485760 bytes (10 MiB) free. Below that the
     * method returns after the database update.
     */
    public static synchronized void syncAppMenu(String account, String phone, String key, String range) {
        String resultCode;
        // Blocking network call. Because the method is static synchronized, it runs while holding
        // the class lock shared by every static synchronized method here.
        ApiResult result = new ImApiClient(MyApplication.getInstance()).getAppList(key, range, phone);
        resultCode = result.code;
        AppDao appDao = new AppDao(account);
        if ("0".equals(resultCode)) {
            // Clearing comes before the empty check, so a "0" reply with no groups leaves the menu
            // empty with no inserts and no broadcast.
            appDao.clearApps();
            ArrayList<MenuGroup> groups = (ArrayList) result.getResult();
            String groupType = MyApplication.getInstance().appController.getGroupType();
            // One timestamp is taken before the loop, so every inserted app in this sync carries
            // the same update time.
            String updateTime = AppUtils2.formatDateTimeSeconds("-", ":");
            if (groups.size() != 0) {
                int i;
                for (MenuGroup group : groups) {
                    appDao.insertCategory(group.type, group.title);
                    for (AppInfo info : group.buttons) {
                        info.updateTime = updateTime;
                        appDao.insertApp(info.enterCode, groupType, info);
                    }
                }
                Intent changeIntent = new Intent("ONCON_MYAPP_CHANGEED");
                // The broadcast goes out through a PendingIntent with request code 0. A failure to
                // send it is ignored, and the icon step still runs.
                PendingIntent pi = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, changeIntent, 0);
                try {
                    pi.send();
                } catch (Exception e) {
                }
                DownloadQueue downloadQueue = new DownloadQueue();
                String picPath;
                if (AppUtils2.isExternalStorageMounted()) {
                    // The icon folder is <storage>/<package name>/pic/app/. External storage is
                    // used when mounted, else the app's files directory, and each has its own 10
                    // MiB free-space check.
                    picPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(MyApplication.getInstance().getPackageName()).append(File.separator).append("pic").append(File.separator).append("app").append(File.separator).toString();
                    if (Environment.getExternalStorageDirectory().getUsableSpace() < 10485760L) {
                        return;
                    }
                } else {
                    picPath = new StringBuilder(String.valueOf(MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath())).append(File.separator).append(MyApplication.getInstance().getPackageName()).append(File.separator).append("pic").append(File.separator).append("app").append(File.separator).toString();
                    if (MyApplication.getInstance().getFilesDir().getUsableSpace() < 10485760L) {
                        return;
                    }
                }
                File f = new File(picPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                AppUtils2.createNoMediaDirs(MyApplication.getInstance());
                for (MenuGroup group : groups) {
                    for (i = 0; i < group.buttons.size(); i++) {
                        AppInfo app = group.buttons.get(i);
                        String downloadUrl = app.iconUrl;
                        String[] parts = downloadUrl.split("/");
                        String fileName = parts[parts.length - 1];
                        String prefix = app.appId;
                        if (!AppUtils.isBlank(prefix)) {
                            String localName = new StringBuilder(String.valueOf(prefix)).append("_").append(fileName).toString();
                            String filePath = new StringBuilder(String.valueOf(picPath)).append(localName).toString();
                            File file = new File(filePath);
                            // Only missing files are queued, so an existing file with the same
                            // name is kept even if the server's image has changed. The index
                            // passed is the position within its group, so the same index appears
                            // in different groups.
                            if (!file.exists()) {
                                downloadQueue.enqueue(downloadUrl, i, new CacheBitmapCallback(filePath));
                            }
                        }
                    }
                }
                return;
            }
        }
    }


    /**
     * Replaces the stored ads when the server code is "0" and leaves them unchanged otherwise.
     * Region code and "100" go to the request. Every exception is logged, so rows saved before a
     * failure stay in the table.
     */
    public static synchronized void syncAds(String account, boolean isEditable) {
        try {
            ApiResult result = new ImApiClient(MyApplication.getInstance()).getAdvertisementImages(MyApplication.getInstance().appController.getRegionCode(), "100");
            String code = result.code;
            AppStore dbHelper = new AppStore(account);
            if ("0".equals(code)) {
                dbHelper.deleteAppAds();
                List<FourStrings> list = (List) result.getResult();
                if (list != null && list.size() > 0) {
                    for (FourStrings entity : list) {
                        dbHelper.saveAppAd(entity);
                    }
                    DownloadQueue downloadQueue = new DownloadQueue();
                    for (int i = 0; i < list.size(); i++) {
                        FourStrings entity = list.get(i);
                        // A null image URL, or one with no "/", is stored in the table but gets no
                        // download.
                        if (!(entity.second == null || entity.second.lastIndexOf("/") == -1)) {
                            String fileName = entity.second.substring(entity.second.lastIndexOf("/") + 1);
                            String filePath = StoragePaths.picDir.concat(fileName);
                            String downloadUrl = entity.second;
                            if (!AppUtils.isBlank(downloadUrl)) {
                                File file = new File(filePath);
                                // This exists check does not gate the download: every URL that
                                // passes the checks is queued, and ImageFileReplacer receives the
                                // file and its path.
                                file.exists();
                                downloadQueue.enqueue(downloadUrl, i, new ImageFileReplacer(file, filePath));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }


    /**
     * Follows the same pattern as syncAds, for app classes. A failure clearing app_class is
     * logged, and the new rows are still inserted.
     */
    public static synchronized void syncAppClasses(String account, boolean isEditable) {
        try {
            ApiResult result = new ImApiClient(MyApplication.getInstance()).getAppClasses();
            String code = result.code;
            AppStore dbHelper = new AppStore(account);
            if ("0".equals(code)) {
                try {
                    // Raw SQL on the store's database. An error here is logged through the other
                    // Log class, and the method goes on to insert the new rows.
                    dbHelper.db.execSQL("delete from app_class");
                } catch (Exception e) {
                    com.ralreno.onconference.util.Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
                List<SixStrings> list = (List) result.getResult();
                if (list != null && list.size() > 0) {
                    for (SixStrings entity : list) {
                        dbHelper.saveAppClass(entity);
                    }
                    DownloadQueue downloadQueue = new DownloadQueue();
                    for (int i = 0; i < list.size(); i++) {
                        SixStrings entity = list.get(i);
                        // The fifth string holds the image URL. Its last path segment becomes the
                        // file name under the shared picture directory.
                        if (!(entity.fifth == null || entity.fifth.lastIndexOf("/") == -1)) {
                            String fileName = entity.fifth.substring(entity.fifth.lastIndexOf("/") + 1);
                            String filePath = StoragePaths.picDir.concat(fileName);
                            String downloadUrl = entity.fifth;
                            if (!AppUtils.isBlank(downloadUrl)) {
                                File file = new File(filePath);
                                file.exists();
                                downloadQueue.enqueue(downloadUrl, i, new ImageFileReplacerB(file, filePath));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Labels are kept as one string with "\n" between entries. The new label is joined to the
     * existing ones before the length check, so the 256 limit covers the whole list. For example,
     * 250 existing units plus "\n" plus a 10-unit label is 261, which is rejected.
     */
    public final void addLabel(String label) {
        if (AppUtils.getUtf8Length(label) <= 0) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.please_enter))).append(context2.getString(R.string.tag)).toString());
            return;
        }
        if (!AppUtils.isBlank(UserSession.getInstance().labels)) {
            label = new StringBuilder(String.valueOf(UserSession.getInstance().labels)).append("\n").append(label).toString();
        }
        if (AppUtils.getUtf8Length(label) > 256) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.tag))).append(context2.getString(R.string.str_length_not_more_than, "256")).toString());
            return;
        }
        String newTag = label;
        // The full joined list is sent, not only the new label. LabelAddResultNotifier receives
        // that same string.
        new ApiTaskRunner(context2, new LabelAddResultNotifier(this, newTag)).addContactLabel(UserSession.getInstance().username, newTag, UserSession.getInstance().sessionId);
    }

    /**
     * Rebuilds the label string without every entry equal to oldTag (ignoring case), skipping
     * blank entries. For example, "a\nb\nc" without "c" builds "a\nb\n", and the trim below makes
     * it "a\nb". Without "b" it gives "a\nc".
     */
    public final void removeLabel(String oldTag) {
        String newTag = "";
        String[] list = UserSession.getInstance().labels.split("\n");
        for (int i = 0; i < list.length; i++) {
            if (!AppUtils.isBlank(list[i])) {
                if (!list[i].equalsIgnoreCase(oldTag)) {
                    newTag = new StringBuilder(String.valueOf(newTag)).append(list[i]).toString();
                    if (i != list.length - 1) {
                        newTag = new StringBuilder(String.valueOf(newTag)).append("\n").toString();
                    }
                }
            }
        }
        // A trailing "\n" is left when the last kept label is not the last entry. Only that final
        // separator is removed.
        if (newTag.endsWith("\n")) {
            newTag = newTag.substring(0, newTag.lastIndexOf("\n"));
        }
        // The remaining list goes out with the same label call addLabel uses, and the notifier
        // receives the reduced string.
        new ApiTaskRunner(context2, new LabelRemoveResultNotifier(this, newTag)).addContactLabel(UserSession.getInstance().username, newTag, UserSession.getInstance().sessionId);
    }

    /**
     * Only areaCode is checked for emptiness, and phone goes through unchecked. The request runs
     * as a FindPasswordTask, and BindPhoneCallback handles its result.
     */
    public final void bindNewPhone(String areaCode, String phone) {
        if (AppUtils.getUtf8Length(areaCode) <= 0) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.please_enter))).append(context2.getString(R.string.mobile_or_email_binded)).toString());
            return;
        }
        ApiClient client = new ApiClient(context2, new BindPhoneCallback(this));
        FindPasswordTask verifyTask = new FindPasswordTask(client, areaCode, phone);
        client.execute(verifyTask);
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. An empty old password
     * fails first, then a new password under 6 or over 20 units, then a confirmation mismatch. For
     * example, new "abc12" (5 units) fails the length check before the confirmation is compared.
     */
    public final void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        if (AppUtils.getUtf8Length(oldPwd) <= 0) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.please_enter))).append(context2.getString(R.string.oldpwd)).toString());
        } else if (AppUtils.getUtf8Length(newPwd) < 6) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.newpwd))).append(context2.getString(R.string.str_length_not_less_than, new Object[]{Integer.valueOf(6)})).toString());
        } else if (AppUtils.getUtf8Length(newPwd) > 20) {
            showToast(new StringBuilder(String.valueOf(context2.getString(R.string.newpwd))).append(context2.getString(R.string.str_length_not_more_than, new Object[]{Integer.valueOf(20)})).toString());
        } else if (newPwd.equals(confirmPwd)) {
            // ChangePwdCallback keeps newPwd so the result handler has the new value. The request
            // carries the session username and session id.
            ApiClient client = new ApiClient(context2, new ChangePwdCallback(this, newPwd));
            String username = UserSession.getInstance().username;
            String sessionId = UserSession.getInstance().sessionId;
            ChangePasswordTask task = new ChangePasswordTask(client, username, oldPwd, newPwd, sessionId);
            client.execute(task);
        } else {
            showToast(R.string.newpwd_confirmpwd_noequal);
        }
    }

    /**
     * Cleans up first, then downloads. When a background name is stored and the folder holds two
     * or more files, it deletes every file whose name differs from the stored name, ignoring case.
     * A folder with one file is left as it is.
     */
    public final void refreshBackground() {
        String backgroundName = MyApplication.getInstance().appController.prefs.getString("bgFileName", "");
        String backgroundPath = new StringBuilder(String.valueOf(context2.getFilesDir().getAbsolutePath())).append(File.separator).append("pic").append(File.separator).toString();
        File file = new File(backgroundPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (!AppUtils.isBlank(backgroundName)) {
            if (files != null) {
                if (files.length >= 2) {
                    for (File tempFile : files) {
                        if (!backgroundName.equalsIgnoreCase(tempFile.getName())) {
                            tempFile.delete();
                        }
                    }
                }
            }
        }
        // The URL request uses the session mobile, with null passed as "".
        String downloadUrl = new ImApiClient(context2).getBackgroundUrl(AppUtils.nullToEmpty(UserSession.getInstance().mobile));
        if (!AppUtils.isBlank(downloadUrl)) {
            String filePath = new StringBuilder(String.valueOf(context2.getFilesDir().getAbsolutePath())).append(File.separator).append("pic").append(File.separator).append(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)).toString();
            File downloadFile = new File(filePath);
            // Downloads when the target file is missing or its name differs from the stored
            // background name. This compare is case-sensitive, unlike the cleanup above.
            // DownloadCallback receives the target file.
            if (!downloadFile.exists() || !downloadFile.getName().equals(backgroundName)) {
                FileDownloader model = new FileDownloader();
                model.url = downloadUrl;
                model.filePath = downloadFile.getAbsolutePath();
                model.listener = new DownloadCallback(this, downloadFile);
                model.download();
            }
        }
    }

    /**
     * A null reply makes getString throw, and the catch-all below logs it. Only status "0" writes
     * the file and the timestamp.
     */
    public final void downloadPhoto(UserSession user, String photoType) {
        JSONObject reply = new ImApiClient(this.context2).queryContactPhoto(user.username, photoType, UserSession.getInstance().sessionId);
        FileOutputStream fos = null;
        try {
            if ("0".equalsIgnoreCase(reply.getString("status"))) {
                // The file name comes from the username and the reply's photo_type, not from the
                // photoType argument. For example, type "3" gives head/<username>.jpg.
                File contactHeadFile = ContactManager.getHeadFile(user.username, reply.getString("photo_type"));
                if (contactHeadFile.exists()) {
                    contactHeadFile.delete();
                }
                fos = new FileOutputStream(contactHeadFile);
                fos.write(Base64Codec.decode(reply.getString("photo_content")));
                fos.flush();
                // The timestamp is stored after the write and flush succeed, so a failed write
                // leaves the old timestamp.
                accountDao.updatePhotoTimestamp(reply.getString("timestamp"), user.username);
                UserSession.getInstance().setPhotoTimestamp(reply.getString("timestamp"));
                try {
                    ArrayList list = new ArrayList();
                    // Listeners are copied into a new list before the loop, and each listener's
                    // exception is swallowed so the remaining listeners are still called.
                    list.addAll(MyApplication.getInstance().getListeners("LISTENER_CONTACT_PHOTO_UPLOAD"));
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            if (list.get(i) != null) {
                                ((PhotoUploadListener) list.get(i)).onPhotoUploaded();
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } catch (FileNotFoundException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Writes "status" "1" first and sets it to "0" when any server answers "0". The per-server
     * values are then combined in syncResult: "nowtime" pairs and "filedir" joined with "|",
     * "sendnum" and "filesize" added up. Broadcasting ONCON_NOTI_DIALOG in finally closes the
     * "checking" alert even after an exception.
     */
    public static synchronized void runContactSync(Context context, SyncCallback callback, boolean isEditable) {
        JSONObject syncResult = new JSONObject();
        String syncTotalNum = "";
        String fileSize = "";
        String fileDir = "";
        try {
            if (isEditable) {
                Intent notiIntent = new Intent(context, AlertActivity.class);
                notiIntent.putExtra("msg", context.getString(R.string.checking_contacts));
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may
                // not be an Activity.
                notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notiIntent);
            }
            syncResult.put("status", "1");
            JSONObject result = null;
            JSONObject jsonObject = new ImApiClient(context).queryContactServer(UserSession.getInstance().mobile);
            if (!(jsonObject == null || jsonObject.isNull("serverlist"))) {
                JSONArray serverArray = jsonObject.getJSONArray("serverlist");
                Map<String, String> map = new HashMap<String, String>();
                // Server names become map keys, so a server listed twice is queried once. HashMap
                // gives no order for the loop below.
                for (int e = 0; e < serverArray.length(); e++) {
                    map.put(serverArray.getJSONObject(e).getString("contact_server"), "1");
                }
                for (String server : map.keySet()) {
                    int j;
                    String time = "0";
                    // the stored sync time holds "server~time" pairs separated by "|"
                    if (!AppUtils.isBlank(UserSession.getInstance().getContactSyncTime())) {
                        String[] times = UserSession.getInstance().getContactSyncTime().split("\\|");
                        for (j = 0; j < times.length; j++) {
                            // The match is a substring test. With "srvA~100|srvB~200" and server
                            // "srvB", time is "200". A server with no entry sends "0".
                            if (times[j].indexOf(server) >= 0) {
                                time = times[j].split("~")[1];
                                break;
                            }
                        }
                    }
                    // The server receives the session mobile, the Base64 of the hashed IM password
                    // and the last time for that server.
                    result = new ImApiClient(context).loginByMobile(server, UserSession.getInstance().mobile, Base64Codec.encode(LoginCipher.hash(UserSession.getInstance().imPassword.getBytes())), time);
                    if (result != null && !result.isNull("status") && "0".equals(result.getString("status"))) {
                        syncResult.put("status", "0");
                        if (!result.isNull("nowtime")) {
                            time = new StringBuilder(String.valueOf(server)).append("~").append(result.getString("nowtime")).toString();
                            if (syncResult.isNull("nowtime")) {
                                syncResult.put("nowtime", time);
                            } else {
                                syncResult.put("nowtime", new StringBuilder(String.valueOf(syncResult.getString("nowtime"))).append("|").append(time).toString());
                            }
                        }
                        if (!result.isNull("sendnum")) {
                            if (syncResult.isNull("sendnum")) {
                                syncResult.put("sendnum", result.getString("sendnum"));
                            } else {
                                // Counts are added as numbers and stored back as strings. For
                                // example, 3 and then 2 give "5".
                                syncResult.put("sendnum", new StringBuilder(String.valueOf(syncResult.getInt("sendnum") + result.getInt("sendnum"))).toString());
                            }
                            // When a server reports nothing to send, the sync time saved is the
                            // whole "nowtime" collected so far, which may include pairs from
                            // servers handled earlier.
                            if (result.getInt("sendnum") <= 0) {
                                UserSession.getInstance().setContactSyncTime(syncResult.getString("nowtime"));
                                new AccountDao().updateSyncTime(syncResult.getString("nowtime"), UserSession.getInstance().username);
                            }
                        }
                        if (!result.isNull("filesize")) {
                            if (syncResult.isNull("filesize")) {
                                syncResult.put("filesize", result.getString("filesize"));
                            } else {
                                syncResult.put("filesize", new StringBuilder(String.valueOf(syncResult.getInt("filesize") + result.getInt("filesize"))).toString());
                            }
                        }
                        if (!result.isNull("filedir")) {
                            if (syncResult.isNull("filedir")) {
                                syncResult.put("filedir", result.getString("filedir"));
                            } else {
                                // The "|" joined list is what importContactFiles later splits into
                                // download URLs.
                                syncResult.put("filedir", new StringBuilder(String.valueOf(syncResult.getString("filedir"))).append("|").append(result.getString("filedir")).toString());
                            }
                        }
                    } else if (result != null && !result.isNull("status") && "5".equals(result.getString("status"))) {
                        new MemberDao(UserSession.getInstance().username).clearAllTables();
                        UserSession.getInstance().setContactSyncTime("0");
                        new AccountDao().updateSyncTime("0", UserSession.getInstance().username);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (isEditable) {
                context.sendBroadcast(new Intent("ONCON_NOTI_DIALOG"));
            }
        }
        try {
            // When a successful reply had no "nowtime", getString throws. The JSONException is
            // logged, and the callback is not called.
            String status = syncResult.getString("status");
            if ("0".equals(status)) {
                lastSyncTime = syncResult.getString("nowtime");
                // Missing totals become "0" for sendnum and "" for file size and directory. On
                // status "1" the callback receives all three as "".
                syncTotalNum = syncResult.optString("sendnum", "0");
                fileSize = syncResult.optString("filesize", "");
                fileDir = syncResult.optString("filedir", "");
            }
            if (callback != null) {
                callback.onSyncResult(status, syncTotalNum, fileSize, fileDir);
            }

        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Saves the relations only for code "0" and a non-empty list, passing the version and true.
     * Every exception is caught and dropped.
     */
    static synchronized void fetchAndSaveList(Context context, String version, String initialVersion, String code) {
        try {
            ApiResult result = new ImApiClient(context).getDepRoomRelation(version, UserSession.getInstance().mobile, initialVersion, code);
            String resultCode = result.code;
            ArrayList list = (ArrayList) result.getResult();
            if ("0".equals(resultCode)) {
                if (list != null && list.size() > 0) {
                    new DeptRoomRelationDao(UserSession.getInstance().username).insertRelations(list, version, true);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Runs BackgroundSyncTask on a new thread. The class lock is held only while the thread
     * starts.
     */
    public static synchronized void startBackgroundSync(Context context) {
        new Thread(new BackgroundSyncTask(context)).start();
    }

    /**
     * Expects lastSyncTime from a successful runContactSync. A blank URL list commits that time at
     * once, with no alert, notification or follow-up thread.
     */
    public static synchronized void importContactFiles(Context context, String mobile, String contact_file_url, boolean flag) {
        boolean isSuccess;
        AccountDao contactDao = new AccountDao();
        if (AppUtils.isBlank(contact_file_url)) {
            contactDao.updateSyncTime(lastSyncTime, mobile);
            UserSession.getInstance().setContactSyncTime(lastSyncTime);
        } else {
            isSuccess = false;
            // set once the start notification is shown, so that the result notification follows
            boolean notified = false;
            String notificationResult = context.getString(R.string.fail_syn_contacts);
            String[] urlArray = null;
            try {
                Intent notiIntent = new Intent(context, AlertActivity.class);
                notiIntent.putExtra("msg", context.getString(R.string.sync_contacts));
                notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notiIntent);
                if (!AppUtils.isBlank(contact_file_url)) {
                    // The list is the "|" joined filedir from runContactSync, with one download
                    // per entry.
                    urlArray = contact_file_url.split("\\|");
                }
                if (!(urlArray == null || urlArray.length <= 0)) {
                    notified = true;
                    showNotification(context, context.getString(R.string.start_syn_contacts));
                    Map<String, List<Object>> objectMap = new HashMap<String, List<Object>>();
                    for (String url : urlArray) {
                        // Each file goes to files/upddata/ under its URL's last path segment, and
                        // parseContactFile deletes it after reading.
                        String filePath = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("upddata").append(File.separator).append(url.substring(url.lastIndexOf("/") + 1)).toString();
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.length();
                        }
                        FileDownloader model = new FileDownloader();
                        model.filePath = file.getAbsolutePath();
                        model.url = url;
                        isSuccess = model.download();
                        // The first failed download or parse stops the loop, and the rows already
                        // parsed are not written.
                        if (!isSuccess) {
                            break;
                        }
                        isSuccess = parseContactFile(file, objectMap);
                        if (!isSuccess) {
                            break;
                        }
                    }
                    if (isSuccess && objectMap.size() > 0) {
                        String timestamp = UserSession.getInstance().getContactSyncTime();
                        // A stored sync time of "0" marks a full import, so the org, department
                        // and member tables are emptied before the batch goes in.
                        if ("0".equals(timestamp)) {
                            clearLocalData();
                        }
                        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(UserSession.getInstance().username);
                        isSuccess = MemberDao.applySyncBatch(db, objectMap);
                    }
                    // Success includes the case where every file parsed but gave no rows; the new
                    // sync time is still stored. On failure the old sync time stays, and
                    // ONCON_ADDSYSCONTACT_FAIL is broadcast.
                    if (isSuccess) {
                        contactDao.updateSyncTime(lastSyncTime, mobile);
                        UserSession.getInstance().setContactSyncTime(lastSyncTime);
                        notificationResult = context.getString(R.string.stop_syn_contacts);
                    } else {
                        context.sendBroadcast(new Intent("ONCON_ADDSYSCONTACT_FAIL"));
                    }
                    objectMap.clear();
                }
            } finally {
                try {
                    // The 3 second pause comes before the result notification and the
                    // dialog-closing broadcast. It runs on the calling thread while the class lock
                    // is held.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
                if (notified) {
                    showNotification(context, notificationResult);
                }
                context.sendBroadcast(new Intent("ONCON_NOTI_DIALOG"));
            }
            // Starts after both success and failure. An exception from the try block propagates
            // after the finally block, and then this line is not reached.
            new ContactsSyncThread().start();
        }
    }

    /**
     * A null or recycled bitmap sends an empty Base64 string with type "png". The quality value
     * 100 has no effect on PNG, which is lossless.
     */
    public final void uploadAvatar(Bitmap avatar) {
        String bitmapBase64 = "";
        this.avatar = avatar;
        if (avatar != null && !avatar.isRecycled()) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.PNG, 100, bao);
            bitmapBase64 = Base64Codec.encode(bao.toByteArray());
        }
        ApiTaskRunner uploadTask = new ApiTaskRunner(context2, new SavePhotoCallback(this));
        String username = UserSession.getInstance().username;
        uploadTask.runTask(new ContactPhotoUploadTask(uploadTask, username, "png", bitmapBase64));
    }

    /**
     * Refreshes the app menu and app classes when the stored "<mobile>:freshAppTime" value is
     * blank, unparsable or more than 86400000 ms (24 hours) old. For example, a value 23 hours old
     * skips the refresh, and one 25 hours old runs it. The new time is stored only after both
     * syncs return.
     */
    final class FreshAppTimeTask implements Runnable {
        FreshAppTimeTask() {
        }

        @Override
        public final void run() {
            // prepare gives this thread a Looper for code that needs one. loopQueued() then runs the
            // messages posted during the work and returns.
            Looper.prepare();
            try {
                String freshAppTime = MyApplication.getInstance().appController.prefs.getString(new StringBuilder(String.valueOf(UserSession.getInstance().mobile)).append(":freshAppTime").toString(), "");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                boolean syncAppReq = true;
                if (!AppUtils.isBlank(freshAppTime)) {
                    try {
                        if (Calendar.getInstance().getTimeInMillis() - sdf.parse(freshAppTime).getTime() <= 86400000L) {
                            syncAppReq = false;
                        }
                    } catch (Exception e) {
                        // An unparsable stored time is cleared, and syncAppReq stays true, so the
                        // refresh runs.
                        MyApplication.getInstance().appController.setFreshAppTime("");
                    }
                }
                if (syncAppReq) {
                    ContactManager.syncAppMenu(UserSession.getInstance().username, UserSession.getInstance().mobile, "", "");
                    ContactManager.syncAppClasses(UserSession.getInstance().username, true);
                    MyApplication.getInstance().appController.setFreshAppTime(sdf.format(Calendar.getInstance().getTime()));
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
            AppUtils.loopQueued();
        }
    }

    /** Offline login: signs the saved IM account in, as the online login does. */
    final class ConnectionTask implements Runnable {
        @Override
        public final void run() {
            // Same initializer call as at the end of onLoginSuccess, but with true as the second
            // flag.
            new LoginInitializer(context2).initialize(false, true);
        }
    }

    final class BackgroundRefreshTask implements Runnable {
        BackgroundRefreshTask() {
        }

        @Override
        public final void run() {
            // Runs refreshBackground on whichever thread executes this Runnable.
            refreshBackground();
        }
    }

    /**
     * Runs downloadPhoto with the given user and photo type. onLoginSuccess starts it on a new
     * thread with type "0".
     */
    final class PhotoUploadTask implements Runnable {
        private UserSession contact;
        private String photoType;

        public PhotoUploadTask(UserSession contact, String photoType) {
            this.contact = contact;
            this.photoType = photoType;
        }

        @Override
        public final void run() {
            downloadPhoto(contact, photoType);
        }
    }

    /**
     * Reloads the phone's contacts and finds which of them are registered. The "time" preference
     * it writes as "<millis>,<userId>" is what syncIfNeeded reads. The time is written before the
     * query, so a failed query still counts as a fresh sync for 24 hours.
     */
    public final class ContactSyncTask implements Runnable {
        private Handler callbackHandler;

        public ContactSyncTask(Handler callbackHandler) {
            this.callbackHandler = callbackHandler;
        }

        public ContactSyncTask() {
        }

        @Override
        public final void run() {
            // Both caches are deleted first. If the registration query fails, no
            // registered-contacts cache remains, because updateLocalContacts is the only place
            // that writes it.
            AppUtils.deleteObject(new StringBuilder(String.valueOf(ActivityRoutes.CONTACTS_CACHE_KEY)).append("_").append(UserSession.getInstance().userId).toString(), MyApplication.getInstance());
            AppUtils.deleteObject(new StringBuilder(String.valueOf(ActivityRoutes.REGISTERED_CACHE_KEY)).append("_").append(UserSession.getInstance().userId).toString(), MyApplication.getInstance());
            AppController appController = MyApplication.getInstance().appController;
            String timeStamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(",").append(UserSession.getInstance().userId).toString();
            SharedPreferences.Editor editor = appController.prefs.edit();
            editor.putString("time", timeStamp);
            editor.commit();
            contactListDao = ContactManager2.getInstance(MyApplication.getInstance());
            contacts.clear();
            // An empty search string loads every contact that searchContacts returns for "", and
            // each number is normalized so it can be compared with the server's list.
            contacts.addAll(contactListDao.searchContacts(""));
            ArrayList<String> mobileList = new ArrayList<String>();
            mobileList.clear();
            for (ContactAlias lt : contacts) {
                mobileList.add(AppUtils.normalizeMobileNumber(lt.number));
            }
            queryRegisteredContacts(ContactManager.this, mobileList);
            AppUtils.saveObject(contacts, new StringBuilder(String.valueOf(ActivityRoutes.CONTACTS_CACHE_KEY)).append("_").append(UserSession.getInstance().userId).toString(), MyApplication.getInstance());
            if (callbackHandler != null) {
                // Message 4 tells the optional caller handler that the contacts cache is written.
                // The no-argument constructor leaves the handler null, and then no message is
                // sent.
                this.callbackHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * The server's "userlist" entries are read as strings. An empty list, or any exception,
     * returns without writing the registered-contacts cache.
     */
    static void queryRegisteredContacts(ContactManager manager, ArrayList<String> mobileList) {
        ArrayList<String> registeredMobiles = new ArrayList<String>();
        try {
            JSONArray userlist = new ImApiClient(manager.context2).queryImRegStatus(mobileList).getJSONArray("userlist");
            if (userlist.length() > 0) {
                for (int i = 0; i < userlist.length(); i++) {
                    registeredMobiles.add((String) userlist.get(i));
                }
                manager.updateLocalContacts(registeredMobiles);
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * With no stored update time, AccountRefreshTask runs. A time older than 172800000 ms (48
     * hours) starts AccountFetchTask. A newer time starts nothing, and a parse error is printed.
     */
    public final void checkUpdate() {
        try {
            this.configStore = TerminalCstmDao.getInstance(UserSession.getInstance().mobile);
            if (this.configStore != null) {
                this.updateChecker = new UpdateChecker(this.context2, new UpdateChecker.UpdateListener(this));
                // The stored time is looked up under "zh" or "en", depending on whether the device
                // locale is Chinese.
                String updateTimestamp = this.configStore.getCstmValue("update_time", AppUtils2.isChineseLocale(MyApplication.getInstance()) ? "zh" : "en");
                if (AppUtils.isBlank(updateTimestamp)) {
                    new Thread(new AccountRefreshTask(this)).start();
                    return;
                }
                Date d = this.dateFormat.parse(updateTimestamp);
                if (System.currentTimeMillis() - d.getTime() > 172800000L) {
                    new Thread(new AccountFetchTask(this)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ContactSyncTask when the "time" preference is empty, does not split into two parts,
     * or names another user. For the same user it syncs only when the stored time is over 86400000
     * ms (24 hours) old and the network is available. For example, "1000,u1" for user u1 syncs
     * once now passes 86401000.
     */
    public final void syncIfNeeded() {
        this.syncGate = new NetworkChecker(this.context2);
        String timeStamp = MyApplication.getInstance().appController.prefs.getString("time", "");
        boolean freshContact = true;
        if (!TextUtils.isEmpty(timeStamp)) {
            String[] time = timeStamp.split(",");
            if (2 == time.length) {
                if (UserSession.getInstance().userId.equals(time[1])) {
                    // A non-numeric first part makes Long.parseLong throw out of this method, and
                    // no sync starts.
                    if (System.currentTimeMillis() - Long.parseLong(time[0]) <= 86400000L) {
                        freshContact = false;
                    }
                    if (freshContact && syncGate.isNetworkAvailable()) {
                        new Thread(new ContactSyncTask()).start();
                    }
                } else {
                    new Thread(new ContactSyncTask()).start();
                }
            } else {
                new Thread(new ContactSyncTask()).start();
            }
        } else {
            new Thread(new ContactSyncTask()).start();
        }
    }

    public static Handler getHandler(ContactManager manager) {
        return manager.handler;
    }

    /**
     * Each contact whose normalized number is in mobileList is added, and that entry is removed.
     * Two contacts with the same number need two entries, so one registered entry marks only the
     * first contact.
     */
    private void updateLocalContacts(ArrayList<String> mobileList) {
        String localContactKey = new StringBuilder(String.valueOf(ActivityRoutes.REGISTERED_CACHE_KEY)).append("_").append(UserSession.getInstance().userId).toString();
        for (int i = 0; i < contacts.size(); i++) {
            if (removeFromList(mobileList, AppUtils.normalizeMobileNumber(contacts.get(i).number))) {
                registeredContacts.add(contacts.get(i));
            }
        }

        AppUtils.saveObject(registeredContacts, localContactKey, MyApplication.getInstance());
        registeredContacts.clear();
    }

    /**
     * Removes the first entry equal to number and returns true, or returns false when none matches.
     */
    private static boolean removeFromList(ArrayList<String> phones, String number) {
        // Compares with equals, so case and formatting must already match. Only the first equal
        // entry is removed.
        int idx = -1;
        boolean flag = false;
        try {
            for (int i = 0; i < phones.size(); i++) {
                if (phones.get(i).equals(number)) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                phones.remove(idx);
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Photo type "1" or any unknown type gives ".png", "2" gives ".bmp" and "3" gives ".jpg". For
     * example, ("u1", "3") returns files/head/u1.jpg. The head folder is created if missing, and
     * the file itself is not created.
     */
    public static File getHeadFile(String mobile, String photoType) {
        String contentType;
        if ("1".equals(photoType)) {
            contentType = ".png";
        } else if ("2".equals(photoType)) {
            contentType = ".bmp";
        } else if ("3".equals(photoType)) {
            contentType = ".jpg";
        } else {
            contentType = ".png";
        }

        String head = new StringBuilder(String.valueOf(MyApplication.getInstance().getFilesDir().getAbsolutePath())).append(File.separator).append("head").append(File.separator).toString();
        File f = new File(head);
        if (!f.exists()) {
            f.mkdirs();
        }

        String headFileName = new StringBuilder(String.valueOf(MyApplication.getInstance().getFilesDir().getAbsolutePath())).append(File.separator).append("head").append(File.separator).append(mobile).append(contentType).toString();
        return new File(headFileName);
    }

    /**
     * Each line is read as UTF-8 and sorted into insertDatas by type and op. Types "0", "1" and
     * "2" give AccountMeta, Department and AppCacheEntry. Ops "a", "m" and "d" pick keys "1" to
     * "3", "4" to "6" and "7" to "9". For example, type "2" with op "m" goes under "8". The file
     * is deleted in finally whether parsing succeeds or not.
     */
    private static boolean parseContactFile(File temp, Map<String, List<Object>> insertDatas) {
        boolean flag = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(temp), "UTF-8"));
            String line;
            while (true) {
                line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.trim().length() > 1) {
                    try {
                        // Text before the first "{" is dropped. A line with no "{" makes
                        // substring(-1) throw, which fails the whole file.
                        line = line.substring(line.indexOf("{"));
                        JSONObject jo = AppUtils.toJsonObject(line);
                        String type = jo.getString("type");
                        if ("0".equals(type)) {
                            AccountMeta ad = new AccountMeta();
                            ad.enterCode = (String) jo.get("enter_code");
                            ad.enterName = jo.has("enter_name") ? (String) jo.get("enter_name") : "";
                            ad.realName = jo.has("real_name") ? (String) jo.get("real_name") : null;
                            ad.status = jo.has("additional") ? (String) jo.get("additional") : null;
                            String op = (String) jo.get("op");
                            List<Object> insertList;
                            if ("a".equals(op)) {
                                insertList = insertDatas.get("1");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("1", insertList);
                                }
                                insertList.add(ad);
                            } else if ("m".equals(op)) {
                                insertList = insertDatas.get("2");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("2", insertList);
                                }
                                insertList.add(ad);
                            } else if ("d".equals(op)) {
                                insertList = insertDatas.get("3");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("3", insertList);
                                }
                                insertList.add(ad);
                            }
                        } else if ("1".equals(type)) {
                            Department rd = new Department();
                            rd.enterCode = (String) jo.get("enter_code");
                            rd.deptId = (String) jo.get("deptid");
                            rd.deptAbbr = jo.isNull("deptab") ? "" : (String) jo.get("deptab");
                            rd.deptName = (String) jo.get("deptname");
                            rd.parentId = (String) jo.get("parentid");
                            rd.deptSeq = (String) jo.get("deptseq");
                            jo.get("op");
                            String op = (String) jo.get("op");
                            List<Object> insertList;
                            if ("a".equals(op)) {
                                insertList = insertDatas.get("4");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("4", insertList);
                                }
                                insertList.add(rd);
                            } else if ("m".equals(op)) {
                                insertList = insertDatas.get("5");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("5", insertList);
                                }
                                insertList.add(rd);
                            } else if ("d".equals(op)) {
                                insertList = insertDatas.get("6");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("6", insertList);
                                }
                                insertList.add(rd);
                            }
                        } else if ("2".equals(type)) {
                            AppCacheEntry cn = new AppCacheEntry();
                            cn.enterCode = (String) jo.get("enter_code");
                            cn.empId = (String) jo.get("empid");
                            // an employee's parent is the department it belongs to
                            cn.deptId = cn.parentId = (String) jo.get("parentid");
                            cn.name = (String) jo.get("name");
                            cn.sex = jo.isNull("sex") ? "" : (String) jo.get("sex");
                            cn.position = jo.isNull("position") ? "" : (String) jo.get("position");
                            cn.enterId = jo.isNull("enterid") ? "" : (String) jo.get("enterid");
                            cn.mobile = jo.isNull("mobile") ? "" : (String) jo.get("mobile");
                            cn.email = jo.isNull("email") ? "" : (String) jo.get("email");
                            if (jo.has("empseq")) {
                                cn.empSeq = (String) jo.get("empseq");
                            }
                            cn.op = (String) jo.get("op");
                            String op = (String) jo.get("op");
                            List<Object> insertList;
                            if ("a".equals(op)) {
                                insertList = insertDatas.get("7");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("7", insertList);
                                }
                                insertList.add(cn);
                            } else if ("m".equals(op)) {
                                insertList = insertDatas.get("8");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("8", insertList);
                                }
                                insertList.add(cn);
                            } else if ("d".equals(op)) {
                                insertList = insertDatas.get("9");
                                if (insertList == null) {
                                    insertList = new ArrayList<Object>();
                                    insertDatas.put("9", insertList);
                                }
                                insertList.add(cn);
                            }
                        }
                        // An unknown type or op still counts as a good line but adds nothing. The
                        // first bad line sets false and stops reading, and entries already added
                        // stay in the map.
                        flag = true;
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", "line:" + line, e);
                        flag = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                temp.delete();
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
        return flag;
    }

    public final SyncCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void init() {
        // Must run before any method that uses accountDao.
        this.accountDao = new AccountDao();
    }

    @Override
    public final void release() {
    }

    public ContactManager(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * Uses the current session username's databases. Resetting the sync time to "0" in both the
     * table and the session makes the next importContactFiles run a full import.
     */
    static void clearLocalData() {
        OrganizationDao organizationDao = new OrganizationDao(UserSession.getInstance().username);
        organizationDao.database.execSQL("delete from org");
        DepartmentDao departmentDao = new DepartmentDao(UserSession.getInstance().username);
        departmentDao.database.execSQL("delete from department");
        MemberDao memberDao = new MemberDao(UserSession.getInstance().username);
        memberDao.db.execSQL("delete from member");
        new AccountDao().updateSyncTime("0", UserSession.getInstance().username);
        UserSession.getInstance().setContactSyncTime("0");
    }

    /**
     * The content intent wraps an empty service intent carrying the ALERTTYPE extra, with request
     * code 0. Auto-cancel removes the notification when tapped.
     */
    private static void showNotification(Context context, String text) {
        Intent intent = new Intent();
        intent.putExtra("ALERTTYPE", "notification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pd = PendingIntent.getService(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
        builder.setSmallIcon(R.drawable.im_online).setTicker(text).setWhen(System.currentTimeMillis()).setContentTitle(text).setContentText(text).setContentIntent(pd);
        Notification n = builder.getNotification();
        // The fixed id 1000 makes each call replace the previous notification.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1000, n);
    }

    /**
     * runContactSync calls onSyncResult with status "0" or "1" and the combined send count, file
     * size and "|" joined file directories.
     */
    public interface SyncCallback {
        void onStatus(String error, String message);

        void onSyncResult(String status, String sendNum, String filesize, String filedir);
    }
}
