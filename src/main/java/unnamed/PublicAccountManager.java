/*
 * Manages locally stored public accounts and their menus. syncAccounts merges the server's account
 * list into the local table, deletes rows the server no longer lists, records the sync time and
 * notifies listeners registered under the sync key. refreshIfStale starts that sync in the
 * background when the last sync is over 24 hours old or when forced. fetchAccountDetail and
 * fetchAndUpdate write through updateAccount, whose type argument chooses which fields are copied.
 * Menu taps open web, mall or chat screens or send a click event over XMPP; the loading dialog
 * stays up until onMessageSent sees the message marked sent. MessageHandler turns message codes
 * into toasts, a geo dialog or navigation to the attention screens.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PublicAccountManager extends BaseToastActivity {
   /**
    * Built by init; getDao creates it on first use, so callers go through getDao.
    */
   PublicAccountDao dao;
   AlertDialog geoDialog;
   /**
    * Parses the 14-digit year-to-second stamp that syncAccounts stores as the last sync time.
    */
   @SuppressLint("SimpleDateFormat")
   private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
   public AllPublicAccountDao attentionStore;
   LocationClient locationClient;
   private LoadingDialog progressDialog;
   /**
    * Ids of sent click-event messages whose loading dialog is still up; handleMenuAction adds them
    * and onMessageSent removes them.
    */
   private ArrayList<String> pendingMessageIds;
   boolean repeating = false;
   PublicAccount publicAccount;
   /**
    * Cancelled by release, and by syncAccounts after each sync on the manager it creates there.
    */
   Timer timer;
   TimerTask refreshTask;
   private String attentionState;
   BDLocation location;
   BDLocationListener locationListener;

   /**
    * Takes the application's shared location client rather than creating one, so release stops
    * that shared client.
    */
   public PublicAccountManager(final Context context) {
      super(context);
      MyApplication.getInstance();
      this.locationClient = MyApplication.locationClient;
      this.pendingMessageIds = new ArrayList<String>();
      this.locationListener = new LocationReceiver(this);
      this.attentionStore = new AllPublicAccountDao(UserSession.getInstance().database);
      this.timer = new Timer();
   }

   @Override
   public final void init() {
      this.dao = new PublicAccountDao(UserSession.getInstance().database);
   }

   @Override
   public final void release() {
      // stop is called only when the client is running.
      if (this.locationClient.isStarted()) {
         this.locationClient.stop();
      }

      if (this.timer != null) {
         this.timer.cancel();
      }

   }

   /**
    * Lazily calls init, so the first DAO call also works before init has been invoked.
    */
   public PublicAccountDao getDao() {
      if (this.dao == null) {
         this.init();
      }

      return this.dao;
   }

   /**
    * The caller's account has its updTime stamped with the current time. An id with no stored row
    * is inserted whole. Otherwise only the fields chosen by type are copied onto the stored row: 0
    * the name, 1 the menu (cleared, then replaced), 2 model, auto-reply status and menu status.
    * Any other type writes the stored row back unchanged.
    */
   public final void updateAccount(final PublicAccount account, final int type) {
      account.updTime = AppUtils2.formatDateTimeSeconds("-", ":");
      PublicAccount load = this.getDao().findPublicAccount(account.id);
      if (load == null) {
         PublicAccountDao.insertPublicAccount(DatabaseManager.getInstance().getDatabase(UserSession.getInstance().database), account);
      } else {
         if (0 == type) {
            load.name = account.name;
         }

         if (1 == type) {
            load.menu.clear();
            load.menu.addAll(account.menu);
         }

         if (2 == type) {
            load.model = account.model;
            load.autoReplyStatus = account.autoReplyStatus;
            load.menuStatus = account.menuStatus;
         }

         this.getDao().updatePublicAccount(load);
      }
   }

   public final void deleteAccount(final PublicAccount publicAccount) {
      final ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
      list.add(publicAccount);
      this.getDao().deletePublicAccounts(list);
   }

   public final PublicAccount findAccount(final String accountId) {
      return this.getDao().findPublicAccount(accountId);
   }

   public final ArrayList<PublicAccount> searchAccounts(final String keyword) {
      final PublicAccountDao dao = this.getDao();
      final ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
      if (dao.database != null) {
         // The keyword is bound as a parameter and wrapped in % on both sides, so it matches
         // anywhere in the id or the name. An empty keyword matches every row.
         final Cursor rawQuery = dao.database.rawQuery("select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id like ? or name like ?", new String[] { "%" + keyword + "%", "%" + keyword + "%" });
         if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
               do {
                  final PublicAccount publicAccount = new PublicAccount();
                  publicAccount.id = rawQuery.getString(0);
                  publicAccount.name = rawQuery.getString(1);
                  publicAccount.desc = rawQuery.getString(2);
                  // An empty or malformed menu column gives an account with an empty or partial
                  // menu instead of failing the search.
                  publicAccount.menu.addAll(MenuButton.parseMenu(rawQuery.getString(3)));
                  publicAccount.updTime = rawQuery.getString(4);
                  publicAccount.hasOrder = rawQuery.getString(5);
                  publicAccount.model = rawQuery.getString(6);
                  publicAccount.autoReplyStatus = rawQuery.getString(7);
                  publicAccount.menuStatus = rawQuery.getString(8);
                  list.add(publicAccount);
               }
               while (rawQuery.moveToNext());
            }

            // The cursor is closed after the last row. A null database or cursor gives an empty
            // list.
            rawQuery.close();
         }
      }

      return list;
   }

   /**
    * Returns whether a sync is due. That is true when no time is stored, when the stored time
    * can't be parsed, or when it is over 24 hours old. Otherwise it equals force. If the
    * preference read itself throws, it returns force without starting anything.
    */
   public final boolean refreshIfStale(final boolean force, final boolean enable) {
      boolean refresh;
      try {
         refresh = true;
         // The key is per user: the user id, a colon, then freshPublicAccountTime.
         final String lastSync = MyApplication.getInstance().appController.preferences.getString(UserSession.getInstance().userId + ":" + "freshPublicAccountTime", "");
         if (!AppUtils.isBlank(lastSync)) {
            try {
               final Date lastSyncDate = this.timeFormat.parse(lastSync);
               // Example: a sync 2 hours ago leaves refresh equal to force; one 30 hours ago keeps
               // it true whatever force is.
               if (Calendar.getInstance().getTimeInMillis() - lastSyncDate.getTime() <= 86400000L) {
                  refresh = force;
               }
            } catch (Exception ex) {
               // An unparsable stored time is cleared, and refresh stays true.
               MyApplication.getInstance().appController.setFreshTime("");
            }
         }
      } catch (Exception ex) {
         Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
         return force;
      }

      if (!refresh) {
         return refresh;
      }

      try {
         // The sync runs on its own thread. The result stays true even when starting it throws.
         new AccountSyncThread(this, enable).start();
         return refresh;
      } catch (Exception ex) {
         Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
      }
      return refresh;
   }

   @SuppressLint("SimpleDateFormat")
   static synchronized void syncAccounts(final boolean refreshAll) {
      final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      final PublicAccountManager publicAccountManager = new PublicAccountManager(MyApplication.getInstance());
      try {
         final ApiResult publicAccounts = new PublicAccountApi(MyApplication.getInstance()).getPublicAccounts();
         String code = publicAccounts.code;
         final PublicAccountDao publicAccountDao = new PublicAccountDao(UserSession.getInstance().database);
         // On any code other than "0", no row changes, no time is recorded and no listener is
         // called.
         if ("0".equals(code)) {
            List<PublicAccount> listPublicAccounts = publicAccountDao.listPublicAccounts();
            List<PublicAccount> list = (List) publicAccounts.getResult();
            if (list != null && list.size() != 0) {
               // Example: with server ids [A, B] and local ids [B, C], A is inserted and its
               // details fetched, B gets the server's name (and its details are fetched only when
               // refreshAll is set), and C is deleted by the loop below.
               for (final PublicAccount publicAccount : list) {
                  final Iterator<PublicAccount> storedIterator = listPublicAccounts.iterator();
                  boolean found;
                  while (true) {
                     if (!storedIterator.hasNext()) {
                        found = false;
                        break;
                     }

                     final PublicAccount stored = storedIterator.next();
                     if (!publicAccount.id.equals(stored.id)) {
                        continue;
                     }

                     // Copying onto the stored row keeps its menu and model; updateAccount with
                     // type 0 then writes back only the name change.
                     stored.name = publicAccount.name;
                     publicAccountManager.updateAccount(stored, 0);
                     found = true;
                     break;
                  }

                  // checkFresh=false and data=true send fetchAccountDetail straight to
                  // fetchAndUpdate, so the details are fetched on this sync thread.
                  if (!found) {
                     publicAccountManager.updateAccount(publicAccount, 0);
                     publicAccount.updTime = AppUtils2.formatDateTimeSeconds("-", ":");
                     publicAccountManager.fetchAccountDetail(publicAccount, false, true);
                  } else if (refreshAll) {
                     publicAccount.updTime = AppUtils2.formatDateTimeSeconds("-", ":");
                     publicAccountManager.fetchAccountDetail(publicAccount, false, true);
                  }
               }

               // 服务端已不存在的本地公众号删除
               for (final PublicAccount stored : listPublicAccounts) {
                  final Iterator<PublicAccount> serverIterator = list.iterator();
                  boolean found = false;
                  while (serverIterator.hasNext()) {
                     if (serverIterator.next().id.equals(stored.id)) {
                        found = true;
                        break;
                     }
                  }

                  if (!found) {
                     // deleteAccount deletes this local row.
                     publicAccountManager.deleteAccount(stored);
                  }
               }
            } else if (listPublicAccounts != null && listPublicAccounts.size() > 0 && publicAccountDao.database != null) {
               // An empty or null server list clears the whole local table.
               publicAccountDao.database.delete("public_account", null, null);
            }

            // Stored in the same 14-digit format that refreshIfStale parses.
            MyApplication.getInstance().appController.setFreshTime(simpleDateFormat.format(Calendar.getInstance().getTime()));
            final List<Object> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
            if (listeners != null && listeners.size() > 0) {
               // Callbacks run over a snapshot of the listener list, so changes to the registered
               // list during a callback don't affect this loop. Each failure is swallowed, so one
               // listener can't stop the rest.
               final ArrayList<Object> copy = new ArrayList<Object>();
               copy.addAll(listeners);
               for (int i = 0; i < copy.size(); ++i) {
                  try {
                     ((PublicAccountListener) copy.get(i)).onSynced(publicAccounts);
                  } catch (Exception ex) {
                  }
               }
            }
         }
      } catch (Exception ex) {
         Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
      } finally {
         // Cancelling lets the per-call manager's timer thread end, even when the sync threw.
         publicAccountManager.timer.cancel();
      }
   }


   /**
    * With checkFresh set and an updateTime under 24 h old, listeners are only notified. Otherwise,
    * data=true fetches the model and menu on the calling thread. data=false starts a
    * AccountDeleteThread and notifies listeners without waiting for it.
    */
   public final void fetchAccountDetail(final PublicAccount publicAccount, final boolean checkFresh, final boolean data) {
      // A null parse result counts as not fresh, so that account takes the fetch paths.
      final Date parseDateTime = AppUtils2.parseDateTime(publicAccount.updTime, "-", ":");
      // Example: with checkFresh and an updTime 3 hours old, listeners are only told the id
      // changed; at 30 hours old the details are fetched.
      if (checkFresh && parseDateTime != null && System.currentTimeMillis() - parseDateTime.getTime() <= 86400000L) {
         final List<Object> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
         if (listeners != null && listeners.size() > 0) {
            final ArrayList<Object> list = new ArrayList<Object>();
            list.addAll(listeners);
            for (int i = 0; i < list.size(); ++i) {
               try {
                  ((PublicAccountListener)list.get(i)).onAccountChanged(publicAccount.id);
               }
               catch (Exception ex) {}
            }
         }
      }
      else if (data) {
         this.fetchAndUpdate(publicAccount);
      }
      else {
         // Listeners are notified right after the thread starts, possibly before it has done any
         // work.
         new AccountDeleteThread(this, publicAccount).start();
         final List<Object> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
         if (listeners != null && listeners.size() > 0) {
            final ArrayList<Object> list = new ArrayList<Object>();
            list.addAll(listeners);
            for (int j = 0; j < list.size(); ++j) {
               try {
                  ((PublicAccountListener)list.get(j)).onAccountChanged(publicAccount.id);
               }
               catch (Exception ex) {}
            }
         }
      }
   }

   private void fetchAndUpdate(final PublicAccount publicAccount) {
      // Both requests run on the calling thread. Each result is written through updateAccount,
      // which finds the stored row by the id inside the result.
      final ApiResult modelResult = new PublicAccountApi(this.context).getModel(publicAccount.id);
      if ("0".equals(modelResult.code)) {
         this.updateAccount((PublicAccount)modelResult.getResult(), 2);
      }

      // A failed model request still goes on to the menu request.
      final ApiResult publicAccountMenu = new PublicAccountApi(this.context).getPublicAccountMenu(publicAccount.id);
      String code = publicAccountMenu.code;
      if (ApiResultCodes.isSuccess(code)) {
         this.updateAccount((PublicAccount)publicAccountMenu.getResult(), 1);

      } else {
         // A failed menu request returns without notifying listeners, even if the model was saved.
         return;
      }

      final List<Object> listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
      if (listeners != null) {
         if (listeners.size() > 0) {
            final ArrayList<Object> list = new ArrayList<Object>();
            list.addAll(listeners);
            for (int i = 0; i < list.size(); ++i) {
               try {
                  ((PublicAccountListener)list.get(i)).onAccountChanged(publicAccount.id);
               }
               catch (Exception ex) {
               }
            }
         }
      }
   }

   /**
    * columns must be non-zero, since the cell width is the grid width divided by it. A button with
    * sub-buttons opens a popup; a leaf button acts at once.
    */
   public final void showSubMenu(final GridView gridView, final int columns, final View view, final MenuButton menuButton, final String pubAccount) {
      if (menuButton.subButtons.size() > 0) {
         final MenuPopup menuPopup = new MenuPopup((Activity)this.context, menuButton.subButtons, pubAccount, this);
         final int[] array = new int[2];
         view.getLocationOnScreen(array);
         // With Gravity.TOP | Gravity.LEFT, x and y are screen coordinates. x centres the popup
         // on the cell: with a width of 720, 3 columns and a popup of 200, x = cell left + 120 -
         // 100. y puts the popup's bottom edge at the top of the cell.
         menuPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, array[0] + gridView.getMeasuredWidth() / columns / 2 - menuPopup.getWidth() / 2, array[1] - menuPopup.getHeight());
      }
      else {
         this.handleMenuAction(menuButton, pubAccount);
      }
   }

   /**
    * Dispatches on the button type. A view button with an empty url, an unknown type, or a
    * common_view or app_view button without a url does nothing.
    */
   public void handleMenuAction(final MenuButton menuButton, final String pubAccount) {
      if ("view".equals(menuButton.type)) { // 链接
         // Example: a url made of the marker followed by abc opens the mall with appid abc.
         if (!TextUtils.isEmpty(menuButton.url) && menuButton.url.indexOf("69c4c9017ae08cea=") >= 0) {
            // 带该标记的链接用商城打开
            final String url = menuButton.url;
            final int indexOf = menuButton.url.indexOf("69c4c9017ae08cea=");
            final String label = "69c4c9017ae08cea=";
            final int length = label.length();
            // Everything after the first marker becomes the appid, including any text that follows
            // it.
            final String substring = url.substring(indexOf + length);
            final Intent intent = new Intent(this.context, MallListActivity.class);
            intent.putExtra("appid", substring);
            this.context.startActivity(intent);
         }
         else if (!TextUtils.isEmpty(menuButton.url)) {
            // 其他链接
            final Intent intent = new Intent(this.context, WebViewActivity.class);
            intent.putExtra("url", menuButton.url);
            intent.putExtra("title", menuButton.name);
            this.context.startActivity(intent);
         }
      } else {
         // Shows a loading dialog, then sends the key as an extended text message addressed to the
         // account. The message carries type, pubaccount and key fields separated by |||. A check
         // after 5 seconds follows up on it. Any exception dismisses the dialog and shows a
         // failure toast.
         if ("click".equals(menuButton.type)) { // 发送事件
            try {
               // One dialog is created per manager and reused for later clicks.
               if (this.progressDialog == null) {
                  this.progressDialog = new LoadingDialog(this.context);
               }

               this.progressDialog.setMessage(R.string.getting);
               final Window window = this.progressDialog.getWindow();
               final WindowManager.LayoutParams attributes = window.getAttributes();
               // With y set, the dialog sits 75 dp
               // above the bottom of the screen.
               window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
               attributes.y = AppUtils.dipToPx(this.context, 75);
               window.setBackgroundDrawable(new ColorDrawable(0));
               window.setAttributes(attributes);
               // Tapping outside hides the dialog without removing the id from pendingMessageIds.
               this.progressDialog.setCanceledOnTouchOutside(true);
               if (!this.progressDialog.isShowing()) {
                  this.progressDialog.show();
               }
               String key = menuButton.key;
               key = ("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=12|||pubaccount=" + pubAccount + "|||key=" + key);

               // 发送
               final SIXmppMessage sentMessage = XmppSession.getInstance().connection.getChatManager().createChat(pubAccount).sendTextMessageNoDB(key);
               // The id is recorded before the delayed check so onMessageSent can match it. new
               // Handler() binds to the calling thread's looper, so this path needs a looper
               // thread such as the main thread.
               this.pendingMessageIds.add(sentMessage.id);

               // 延迟5s检查
               new Handler().postDelayed(new SentStatusRunnable(this, sentMessage), 5000L);
               return;
            }
            catch (Exception ex) {
               Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
               if (this.progressDialog != null && this.progressDialog.isShowing()) {
                  this.progressDialog.dismiss();
               }
               Toast.makeText(this.context, R.string.fail, Toast.LENGTH_SHORT).show();
               return;
            }
         }

         // Opens the web view and also passes the transaction key. An empty url falls through the
         // checks below without matching any of them.
         if ("common_view".equals(menuButton.type)) { // 事务
            if (!TextUtils.isEmpty(menuButton.url)) {
               final Intent intent = new Intent(this.context, WebViewActivity.class);
               intent.putExtra("url", menuButton.url);
               intent.putExtra("title", menuButton.name);
               intent.putExtra("transact_key", menuButton.transactKey);
               this.context.startActivity(intent);
               return;
            }
         }

         // Same screen and extras as common_view, but an empty url returns at once.
         if ("room_view".equals(menuButton.type)) {
            if (!TextUtils.isEmpty(menuButton.url)) {
               final Intent intent = new Intent(this.context, WebViewActivity.class);
               intent.putExtra("url", menuButton.url);
               intent.putExtra("title", menuButton.name);
               intent.putExtra("transact_key", menuButton.transactKey);
               this.context.startActivity(intent);
               return;
            }

            return;
         }

         // Opens the web view with the url, title and transaction key, like common_view.
         if ("app_view".equals(menuButton.type)) {
            if (!TextUtils.isEmpty(menuButton.url)) {
               // 应用
               final Intent intent = new Intent(this.context, WebViewActivity.class);
               intent.putExtra("url", menuButton.url);
               intent.putExtra("title", menuButton.name);
               intent.putExtra("transact_key", menuButton.transactKey);
               this.context.startActivity(intent);
               return;
            }
         }
         else if ("pubaccount".equals(menuButton.type)) {
            // 直接进会话
            final Intent intent = new Intent(this.context, IMMessageListActivity.class);
            intent.putExtra("data", menuButton.key);
            // The key doubles as the contact id and as the fallback display name.
            intent.putExtra("key_contactinfo_name", TextUtils.isEmpty(menuButton.name) ? menuButton.key : menuButton.name);
            this.context.startActivity(intent);
         }
      }
   }

   /**
    * The dialog closes only for a pending id whose status is STATUS_SENT. The id is removed only
    * if the dialog was still showing; otherwise it stays in the list.
    */
   public final void onMessageSent(final SIXmppMessage sixmppMessage) {
      for (final String element : this.pendingMessageIds) {
         if (!sixmppMessage.id.equals(element) || sixmppMessage.status.ordinal() != SIXmppMessage.SendStatus.STATUS_SENT.ordinal()) {
            continue;
         }
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            // The break right after the removal ends the for-each at once, so changing the list
            // inside it doesn't disturb the iteration.
            this.pendingMessageIds.remove(element);
         }
         break;
      }
   }

   /**
    * Only builds the task; MessageHandler schedules it on the timer.
    */
   void startRefresh(final String accountId) {
      this.refreshTask = new LocationReportTask(this, accountId);
   }


   //关注和取消关注入口
   // id：公众号id，状态为"1"表示已关注
   public final void openAccountPage(final String accountId) {
      // The state is kept in attentionState. Any non-blank value other than "1" opens the
      // unattention screen.
      this.attentionState = this.attentionStore.getIsAttend(accountId);
      if (!AppUtils.isBlank(this.attentionState)) {
         if ("1".equals(this.attentionState)) {
            final Intent intent = new Intent(this.context, PublicAccAttentionActivity.class);
            intent.putExtra("id", accountId);
            this.context.startActivity(intent);
         }
         else {
            final Intent intent = new Intent(this.context, PublicAccUnAttentionActivity.class);
            intent.putExtra("id", accountId);
            this.context.startActivity(intent);
         }
      }
      else {
         // With no stored state, the account details are fetched from the network and
         // CheckResultCallback handles the result.
         new NetworkDialogTask(this.context, new CheckResultCallback(this)).fetchDetail(accountId);
      }
   }


   /**
    * The no-argument constructor binds to the looper of the thread that builds it. The toast cases
    * cast the owner's context to BaseActivity, so that context must be one.
    */
   @SuppressLint({ "HandlerLeak" })
   final class MessageHandler extends Handler
   {
      PublicAccountManager owner;

      MessageHandler() {
         super();
         this.owner = PublicAccountManager.this;
      }

      @Override
      public final void handleMessage(final Message message) {
         // Codes 1 and 3 show the setting-success toast and 2 and 4 the failure toast. Code 5
         // shows the geo dialog. Code 6 opens an attention screen. Code 7 shows the timeout toast.
         // Other codes are ignored.
         switch (message.what) {
            case 1: {
               final PublicAccount publicAccount = (PublicAccount)message.obj;
               ((BaseActivity)this.owner.context).showToast(new StringBuilder(String.valueOf(this.owner.context.getString(R.string.setting))).append(this.owner.context.getString(R.string.success)).toString());
               // Writes through owner.dao directly, so init or getDao must have run on the owner
               // first.
               publicAccount.hasOrder = null;
               this.owner.dao.updatePublicAccount(publicAccount);
               final PublicAccountManager owner = this.owner;
               final String id = publicAccount.id;
               if ("1".equals(null)) {
                  owner.startRefresh(id);
                  owner.repeating = false;
                  owner.timer.schedule(owner.refreshTask, 0L, 5000L);
                  break;
               }

               if (!TextUtils.isEmpty(null) && ((String)null).startsWith("1/")) {
                  int interval;
                  try {
                     interval = Integer.parseInt(((String) null).substring(2));
                  }
                  catch (Exception ex) {
                     Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
                     interval = 5;
                  }

                  owner.startRefresh(id);
                  owner.repeating = true;
                  owner.timer.schedule(owner.refreshTask, 0L, interval * 1000);
                  break;
               }

               break;
            }

            case 2: {
               ((BaseActivity)this.owner.context).showToast(new StringBuilder(String.valueOf(this.owner.context.getString(R.string.setting))).append(this.owner.context.getString(R.string.fail)).toString());
               break;
            }

            case 3: {
               ((BaseActivity)this.owner.context).showToast(new StringBuilder(String.valueOf(this.owner.context.getString(R.string.setting))).append(this.owner.context.getString(R.string.success)).toString());
               break;
            }

            case 4: {
               ((BaseActivity)this.owner.context).showToast(new StringBuilder(String.valueOf(this.owner.context.getString(R.string.setting))).append(this.owner.context.getString(R.string.fail)).toString());
               break;
            }

            case 5: {
               // The dialog is built and shown only once per manager, with buttons bound to that
               // message's account. Later code-5 messages neither rebuild nor reshow it.
               if (this.owner.geoDialog == null) {
                  this.owner.geoDialog = new AlertDialog.Builder(this.owner.context).setMessage(R.string.public_account_geo_set_memo).create();
                  if (!this.owner.geoDialog.isShowing()) {
                     // Both listeners receive the
                     // account from the message.
                     this.owner.geoDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.owner.context.getString(R.string.accept), new EnableClickListener(this, (PublicAccount)message.obj));
                     this.owner.geoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.owner.context.getText(R.string.refuse), new DisableClickListener(this, (PublicAccount)message.obj));
                  }

                  this.owner.geoDialog.show();
                  break;
               }

               break;
            }

            case 6: {
               // A null account means the detail request produced nothing, and a timeout toast is
               // shown instead.
               if (this.owner.publicAccount != null) {
                  if ("1".equals(this.owner.publicAccount.isAttend)) {
                     final Intent intent = new Intent(this.owner.context, PublicAccAttentionActivity.class);
                     // Passes the whole account as publicAccountData, whereas openAccountPage
                     // passes only the id.
                     intent.putExtra("publicAccountData", this.owner.publicAccount);
                     this.owner.context.startActivity(intent);
                  }
                  else {
                     final Intent intent = new Intent(this.owner.context, PublicAccUnAttentionActivity.class);
                     intent.putExtra("publicAccountData", this.owner.publicAccount);
                     this.owner.context.startActivity(intent);
                  }
               }
               else {
                  Toast.makeText(this.owner.context, R.string.networktimeout, Toast.LENGTH_SHORT).show();
               }
               break;
            }

            case 7: {
               Toast.makeText(this.owner.context, R.string.networktimeout, Toast.LENGTH_SHORT).show();
               break;
            }
         }
      }
   }
}
