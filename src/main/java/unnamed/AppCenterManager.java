/*
 * Backs the app-center screens. It wraps an AppDao opened for the current user to list apps and
 * notices, opens an app according to its type, sets a list button's label from the app's install
 * state, and stores or clears per-app notices. The DAO is created lazily through getDatabase,
 * which calls init, and every DAO access in the class goes through that method. The web path and
 * each launch path that starts an activity then call deleteAppNotice, which removes the app's
 * notice row, informs every LISTENER_APP_NOTI listener and cancels the system notification.
 * loadIcon only reads icons that are already in cacheDir.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Button;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.TabBaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppCenterManager extends BaseToastActivity
{
  /**
   * Null until init runs. It is opened for the UserSession username at that moment, so a later
   * change of user needs another init call before it takes effect.
   */
  private AppDao dbHelper;
  /**
   * Ends with a separator, so loadIcon can append a file name directly. For package a.b on storage
   * root /sdcard it is /sdcard/a.b/pic/app/.
   */
  public String cacheDir;

  public AppCenterManager(Context context)
  {
    super(context);
    // External storage is used when it is mounted; otherwise the app's internal files directory is
    // used with the same sub-path. The early return stops the fallback assignment from overwriting
    // the first one.
    if (AppUtils2.isExternalStorageMounted())
    {
      String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      this.cacheDir = (storageDir + File.separator + context
        .getPackageName() + File.separator + "pic" + File.separator + 
        "app" + File.separator);
      return;
    }
    String storageDir = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
    this.cacheDir = (storageDir + File.separator + context
      .getPackageName() + File.separator + "pic" + File.separator + 
      "app" + File.separator);
  }

  @Override
  public final void init()
  {
    // Builds a new DAO on every call and replaces any earlier one. The session username must
    // already be set.
    this.dbHelper = new AppDao(UserSession.getInstance().username);
  }

  @Override
  public final void release()
  {
  }

  /**
   * Callers do not need to call init first, because a missing DAO is created here on first use.
   */
  public AppDao getDatabase()
  {
    if (this.dbHelper == null)
      init();
    return this.dbHelper;
  }

  public final ArrayList<MenuGroup> loadAppList()
  {
    return getDatabase().getCategories();
  }

  public final String lookupValue(String enterCode, String empId)
  {
    // Passes straight through to the DAO's getUpdTime for this enterprise code and employee id.
    return getDatabase().getUpdTime(enterCode, empId);
  }

  /**
   * Returns a mixed list of AppInfo and MenuResult entries. A blank categoryCode lists all of the
   * user's apps; otherwise only that category's apps are listed. Example: apps A(x), B(blank),
   * C(y), D(x) give three distinct keys, so the result is [x{A,D}, B, y{C}]. Each group sits where
   * its first app appears, and apps with a blank attribute stay loose. If every app shares one
   * attrCode, or there are no apps, they come back flat in DAO order.
   */
  public final List<Object> listAppsGrouped(String enterCode, String empId, String categoryCode)
  {
    ArrayList grouped = new ArrayList();
    HashMap categories = new HashMap();
    List apps;
    if (AppUtils.isBlank(categoryCode))
      apps = getDatabase().getApps(enterCode, empId);
    else
      apps = getDatabase().getAppsByCategory(enterCode, empId, categoryCode);
    Iterator iterator = apps.iterator();
    while (iterator.hasNext())
    {
      AppInfo app = (AppInfo)iterator.next();
      // The first pass collects one MenuResult per distinct attrCode. A blank attrCode also
      // counts toward the total.
      if (!categories.containsKey(app.attrCode))
      {
        MenuResult category = new MenuResult();
        category.summary = app.attrCode;
        category.title = app.attrName;
        categories.put(category.summary, category);
      }
    }
    // group the apps by category only when more than one category is present
    if (categories.size() > 1)
    {
      iterator = apps.iterator();
      while (iterator.hasNext())
      {
        AppInfo app = (AppInfo)iterator.next();
        if (AppUtils.isBlank(app.attrCode))
        {
          grouped.add(app);
        }
        else
        {
          int found = 0;
          // Linear search of the output for a group already started for this attrCode. The
          // instanceof test skips loose AppInfo entries.
          for (int j = 0; j < grouped.size(); j++)
          {
            if ((grouped.get(j) instanceof MenuResult))
            {
              MenuResult category = (MenuResult)grouped.get(j);
              if (category.summary.equals(app.attrCode))
              {
                category.items.add(app);
                found = 1;
                break;
              }
            }
          }
          // First app with this attrCode: the MenuResult built in the first pass receives the app
          // and is appended once. Later apps with the same code land in it through the search
          // above.
          if (found == 0)
          {
            ((MenuResult)categories.get(app.attrCode)).items.add(app);
            grouped.add(categories.get(app.attrCode));
          }
        }
      }
      return grouped;
    }
    grouped.addAll(apps);
    return grouped;
  }

  /**
   * Expects at least five values, in the order name, enter code, mobile, enter id, empid. A
   * shorter array throws ArrayIndexOutOfBoundsException, which is not caught here. A JSONException
   * is logged, and whatever was put so far is still returned as text.
   */
  private static String buildPersonInfoJson(String[] values)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("name", values[0]);
      json.put("enter_code", values[1]);
      json.put("mobile", values[2]);
      json.put("enter_id", values[3]);
      json.put("empid", values[4]);
      json.put("username", UserSession.getInstance().username);
    }
    catch (JSONException e)
    {
      Logger.error("com.ralreno.cqyd", e.getMessage(), e);
    }
    return json.toString();
  }

  /**
   * Wraps app.param under the single key cust_param. The returned text is sent as the myapp_info
   * extra.
   */
  private static String buildAppParamJson(AppInfo app)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("cust_param", app.param);
    }
    catch (JSONException e)
    {
      Logger.error("com.ralreno.cqyd", e.getMessage(), e);
    }
    return json.toString();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. Any failure is logged
   * and shown as a toast.
   */
  public final void installApk(File apkFile)
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The intent is bound to the package installer activity by class name. If that activity is
      // absent, startActivity throws and the catch below shows the reinstall toast.
      intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
      this.context.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      Logger.error("com.ralreno.cqyd", e.getMessage(), e);
      showToast(R.string.moreapp_install_fail_reinstall);
    }
  }

  /**
   * Dispatches on app.type. Native starts another installed package, web hands loadUrl to
   * WebLinkHandler, plugin starts an activity inside this app, and any other type shows
   * parameter_error. Error toasts reach the user only when the context is a BaseActivity,
   * TabBaseActivity or FragmentBaseActivity; any other context gets no message.
   */
  public final void launchApp(AppInfo app, String userName, String enterCode, String mobile, String enterId, String empId)
  {
    String type = app.type;
    String loadUrl = app.loadUrl;
    String installUrl = app.installUrl;
    String appName = app.name;
    String packageName = app.packageName;
    if ("native".equals(type))
    {
      // An empty packageName makes the native branch do nothing at all, with no message.
      if (!TextUtils.isEmpty(packageName))
      {
        // Same linear scan as containsPackage, over the full installed list, which is fetched
        // again on each call.
        Iterator<PackageInfo> packages = getInstalledPackages().iterator();
        boolean installed = false;
        while (packages.hasNext())
        {
          if (packages.next().packageName.equals(packageName))
          {
            installed = true;
            break;
          }
        }
        if (!installed)
        {
          // not installed: offer the download page if there is one
          if (!TextUtils.isEmpty(installUrl))
          {
            // Confirm hands the app to DetailClickListener, which opens its detail screen. Cancel
            // uses NoopClickListener, so the dialog just closes.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.memo);
            builder.setMessage(R.string.download_message);
            builder.setPositiveButton(R.string.confirm, new DetailClickListener(this, app));
            builder.setNegativeButton(R.string.cancel, new NoopClickListener(this));
            builder.show();
            return;
          }
          if ((this.context instanceof BaseActivity))
          {
            ((BaseActivity)this.context).showToastRes(R.string.parameter_error);
            return;
          }
          if ((this.context instanceof TabBaseActivity))
          {
            ((TabBaseActivity)this.context).showToast(R.string.parameter_error);
            return;
          }
          if ((this.context instanceof FragmentBaseActivity))
            ((FragmentBaseActivity)this.context).showToast(R.string.parameter_error);
          return;
        }
        if (!TextUtils.isEmpty(loadUrl))
        {
          String[] urlParts = loadUrl.split("//");
          String className = "";
          if (urlParts.length >= 2)
          {
            String[] pathParts = urlParts[1].split("/");
            if (pathParts.length >= 2)
              className = pathParts[1];
          }
          if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.isEmpty(className)))
          {
            ComponentName component = new ComponentName(packageName.trim(), className.trim());
            Intent intent = new Intent();
            intent.setComponent(component);
            // The five user values go in one JSON string under persion_info, alongside the app's
            // own parameters and appid.
            intent.putExtra("persion_info", buildPersonInfoJson(new String[] { userName, enterCode, mobile, enterId, empId }));
            intent.putExtra("myapp_info", buildAppParamJson(app));
            intent.putExtra("appid", app.appId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            deleteAppNotice(app.appId);
          }
          return;
        }
        // Without a loadUrl, the package's own launch activity is started with the same extras as
        // the explicit-component path.
        Intent intent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        intent.putExtra("persion_info", buildPersonInfoJson(new String[] { userName, enterCode, mobile, enterId, empId }));
        intent.putExtra("myapp_info", buildAppParamJson(app));
        intent.putExtra("appid", app.appId);
        // setFlags replaces whatever flags the launch intent came with, leaving only
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        deleteAppNotice(app.appId);
        return;
      }
    }
    else if ("web".equals(type))
    {
      if (!AppUtils.isBlank(loadUrl))
      {
        try
        {
          new WebLinkHandler(this.context).openUrl(app.appId, loadUrl, appName, true, app.appKey, userName);
        }
        catch (Exception e)
        {
          Logger.error("com.ralreno.cqyd", e.getMessage(), e);
        }
        // The notice is cleared even when openUrl threw, because this call comes after the catch.
        deleteAppNotice(app.appId);
      }
      else if ((this.context instanceof BaseActivity))
        ((BaseActivity)this.context).showToastRes(R.string.parameter_error);
      else if ((this.context instanceof TabBaseActivity))
        ((TabBaseActivity)this.context).showToast(R.string.parameter_error);
      else if ((this.context instanceof FragmentBaseActivity))
        ((FragmentBaseActivity)this.context).showToast(R.string.parameter_error);
    }
    else if ("plugin".equals(type))
    {
      if (!AppUtils.isBlank(loadUrl))
      {
        String[] urlParts = loadUrl.split("//");
        String className = "";
        if ((urlParts != null) && (urlParts.length >= 2))
        {
          String path = urlParts[1];
          if (!AppUtils.isBlank(path))
            className = path.trim();
        }
        else
        {
          className = loadUrl.trim();
        }
        if (!AppUtils.isBlank(className))
        {
          // The activity is started only when className is a key in the activity map returned for
          // this app's own package.
          Map activities = AppUtils.getPackageActivities(this.context, this.context.getPackageName());
          if (activities.containsKey(AppUtils.nullToEmpty(className)))
          {
            PackageManager packageManager = this.context.getPackageManager();
            try
            {
              // Reads this app's package name back from the package manager. A
              // NameNotFoundException is only logged, with no toast.
              String ownPackage = packageManager.getPackageInfo(this.context
                .getPackageName(), 0).packageName;
              ComponentName component = new ComponentName(ownPackage, className);
              Intent intent = new Intent();
              intent.setComponent(component);
              // Unlike the native branch, the user values go as separate Bundle extras rather than
              // a JSON string. The session key is added, empid is not sent, and
              // FLAG_ACTIVITY_NEW_TASK is not set.
              Bundle extras = new Bundle();
              extras.putString("name", userName);
              extras.putString("enter_code", enterCode);
              extras.putString("enter_id", enterId);
              extras.putString("mobile", mobile);
              extras.putString("key", app.appKey);
              intent.putExtra("myapp_info", buildAppParamJson(app));
              intent.putExtra("appid", app.appId);
              intent.putExtras(extras);
              this.context.startActivity(intent);
              deleteAppNotice(app.appId);
              return;
            }
            catch (PackageManager.NameNotFoundException e)
            {
              Logger.error("com.ralreno.cqyd", e.getMessage(), e);
              return;
            }
          }
        }
        // Reached when the class is not in the map. A non-blank name gets the no-plugin-activity
        // message; a blank one gets parameter_error.
        if (!AppUtils.isBlank(className))
        {
          if ((this.context instanceof BaseActivity))
            ((BaseActivity)this.context).showToastRes(R.string.appcenter_noplugin_activity_error);
          else if ((this.context instanceof TabBaseActivity))
            ((TabBaseActivity)this.context).showToast(R.string.appcenter_noplugin_activity_error);
          else if ((this.context instanceof FragmentBaseActivity))
            ((FragmentBaseActivity)this.context).showToast(R.string.appcenter_noplugin_activity_error);
        }
        else if ((this.context instanceof BaseActivity))
          ((BaseActivity)this.context).showToastRes(R.string.parameter_error);
        else if ((this.context instanceof TabBaseActivity))
          ((TabBaseActivity)this.context).showToast(R.string.parameter_error);
        else if ((this.context instanceof FragmentBaseActivity))
          ((FragmentBaseActivity)this.context).showToast(R.string.parameter_error);
      }
      else if ((this.context instanceof BaseActivity))
        ((BaseActivity)this.context).showToastRes(R.string.parameter_error);
      else if ((this.context instanceof TabBaseActivity))
        ((TabBaseActivity)this.context).showToast(R.string.parameter_error);
      else if ((this.context instanceof FragmentBaseActivity))
        ((FragmentBaseActivity)this.context).showToast(R.string.parameter_error);
    }
    else if ((this.context instanceof BaseActivity))
      ((BaseActivity)this.context).showToastRes(R.string.parameter_error);
    else if ((this.context instanceof TabBaseActivity))
      ((TabBaseActivity)this.context).showToast(R.string.parameter_error);
    else if ((this.context instanceof FragmentBaseActivity))
      ((FragmentBaseActivity)this.context).showToast(R.string.parameter_error);
  }

  /**
   * Returns true at the first entry whose packageName equals the argument. An empty list or a null
   * packageName gives false.
   */
  public static boolean containsPackage(String packageName, List<PackageInfo> packages)
  {
    boolean found;
    Iterator<PackageInfo> iterator = packages.iterator();
    while (iterator.hasNext())
    {
      if (iterator.next().packageName.equals(packageName))
      {
        found = true;
        return found;
      }
    }
    found = false;
    return found;
  }

  public final List<PackageInfo> getInstalledPackages()
  {
    // GET_PERMISSIONS makes each PackageInfo carry its requested permissions, although only
    // packageName is read in this class.
    return this.context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
  }

  public final Bitmap loadIcon(AppInfo app)
  {
    String[] segments = app.iconUrl.split("/");
    String fileName = segments[(-1 + segments.length)];
    String path = this.cacheDir + app.appId + "_" + fileName;
    if (new File(path).exists())
      return BitmapFactory.decodeFile(path);
    return null;
  }

  /**
   * Sets label, background and enabled state from installStatus and type. Status 0 shows the
   * price, or the free label when the price is blank. Status 1 shows open, except that an
   * uninstalled native app shows download. Status 2 shows install, or download for an uninstalled
   * native app. Any other status, null included, clears and disables the button. A null app, or
   * status 1 or 2 with an unknown type, leaves the button unchanged.
   */
  public static void updateButton(AppInfo app, Button button)
  {
    if (app == null)
      return;
    String status = app.installStatus;
    String type = app.type;
    if ("0".equals(status))
    {
      if (AppUtils.isBlank(app.price))
        button.setText(R.string.appcenter_more_app_free);
      else
        button.setText(app.price);
      button.setBackgroundResource(R.drawable.moreapp_btn);
      button.setEnabled(true);
      return;
    }
    if ("1".equals(status))
    {
      // Status 1 for web and plugin does not set the background, so the button keeps whatever
      // background it had before.
      if ("web".equals(type))
      {
        button.setText(R.string.moreapp_open);
        button.setEnabled(true);
        return;
      }
      if ("plugin".equals(type))
      {
        button.setText(R.string.moreapp_open);
        button.setEnabled(true);
        return;
      }
      if ("native".equals(type))
      {
        if (app.installed)
        {
          button.setText(R.string.moreapp_open);
          button.setEnabled(true);
          return;
        }
        button.setText(R.string.download);
        button.setBackgroundResource(R.drawable.moreapp_btn);
        button.setEnabled(true);
        return;
      }
      return;
    }
    if ("2".equals(status))
    {
      if ("web".equals(type))
      {
        button.setText(R.string.moreapp_install);
        button.setBackgroundResource(R.drawable.moreapp_btn);
        button.setEnabled(true);
        return;
      }
      if ("plugin".equals(type))
      {
        button.setText(R.string.moreapp_install);
        button.setBackgroundResource(R.drawable.moreapp_btn);
        button.setEnabled(true);
        return;
      }
      if ("native".equals(type))
      {
        if (app.installed)
        {
          button.setText(R.string.moreapp_install);
          button.setBackgroundResource(R.drawable.moreapp_btn);
          button.setEnabled(true);
          return;
        }
        button.setText(R.string.download);
        button.setBackgroundResource(R.drawable.moreapp_btn);
        button.setEnabled(true);
        return;
      }
      return;
    }
    button.setText("");
    button.setEnabled(false);
  }

  /**
   * Looks up an existing notice by postId. Without one it inserts a new row; with one it updates
   * the row whose post_id equals this feed's postId. Null fields are stored as empty strings, and
   * errors are only logged.
   */
  public final void saveNotification(DomainFeed feed)
  {
    AppDao dao = getDatabase();
    String dynamicId = feed.getId();
    try
    {
      // Nulls become empty strings both in this lookup and in the stored post_id, so a feed with a
      // null postId matches a row saved earlier with an empty one.
      DomainFeed existing = dao.getFcNotice(AppUtils.nullToEmpty(feed.postId));
      if (existing == null)
      {
        ContentValues values = new ContentValues();
        // dynamic_id comes from feed.getId(), unlike the other columns, which read public fields.
        values.put("dynamic_id", AppUtils.nullToEmpty(dynamicId));
        values.put("subtype", AppUtils.nullToEmpty(feed.subType));
        values.put("post_id", AppUtils.nullToEmpty(feed.postId));
        values.put("operator", AppUtils.nullToEmpty(feed.operator));
        values.put("optime", AppUtils.nullToEmpty(feed.optime));
        values.put("states", AppUtils.nullToEmpty(feed.states));
        dao.db.insert("fc_noti", null, values);
        return;
      }
      ContentValues values = new ContentValues();
      values.put("dynamic_id", AppUtils.nullToEmpty(dynamicId));
      values.put("subtype", AppUtils.nullToEmpty(feed.subType));
      values.put("post_id", AppUtils.nullToEmpty(feed.postId));
      values.put("operator", AppUtils.nullToEmpty(feed.operator));
      values.put("optime", AppUtils.nullToEmpty(feed.optime));
      values.put("states", AppUtils.nullToEmpty(feed.states));
      dao.db.update("fc_noti", values, "post_id = ? ", new String[] { AppUtils.nullToEmpty(feed.postId) });
      return;
    }
    catch (Exception e)
    {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }
  }

  public final DomainFeed getNotification()
  {
    // Delegates to the DAO's getLatestPendingFcNotice, which decides which row is returned.
    return getDatabase().getLatestPendingFcNotice();
  }

  /**
   * Keeps one app_noti row per app_id: it inserts when getNotice finds none, and otherwise
   * replaces only the content. Listeners are called afterwards even if the database write failed.
   * An exception from one listener is swallowed so the rest still run.
   */
  public final void saveAppNotice(String appId, String content)
  {
    AppDao dao = getDatabase();
    try
    {
      if (dao.getNotice(appId) == null)
      {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("content", content);
        dao.db.insert("app_noti", null, values);
      }
      else
      {
        ContentValues values = new ContentValues();
        values.put("content", content);
        dao.db.update("app_noti", values, "app_id = ? ", new String[] { appId });
      }
    }
    catch (Exception e)
    {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }
    List listeners = MyApplication.getInstance().getListeners("LISTENER_APP_NOTI");
    if ((listeners != null) && (listeners.size() > 0))
    {
      // notify a copy so listeners may unregister while being called
      ArrayList copy = new ArrayList();
      copy.addAll(listeners);
      for (int i = 0; i < copy.size(); i++)
      {
        try
        {
          ((AppNoticeListener)copy.get(i)).onNotice(appId, content);
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * Deletes the app's notice row, calls onNoticeCleared on every listener and then cancels the
   * system notification. All three steps run even when no row existed.
   */
  private void deleteAppNotice(String appId)
  {
    AppDao dao = getDatabase();
    try
    {
      dao.db.delete("app_noti", "app_id = ?", new String[] { appId });
    }
    catch (Exception e)
    {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }
    List listeners = MyApplication.getInstance().getListeners("LISTENER_APP_NOTI");
    if ((listeners != null) && (listeners.size() > 0))
    {
      // Iterates a copy for the same reason as saveAppNotice, and swallows each listener's
      // exception in the same way.
      ArrayList copy = new ArrayList();
      copy.addAll(listeners);
      for (int i = 0; i < copy.size(); i++)
      {
        try
        {
          ((AppNoticeListener)copy.get(i)).onNoticeCleared(appId);
        }
        catch (Exception e)
        {
        }
      }
    }
    NotificationHelper.getInstance().cancelSysNotification();
  }

  /**
   * Returns the DAO's getNotices map as is.
   */
  public final HashMap<String, AppAttribute> getAppMap()
  {
    return getDatabase().getNotices();
  }
}
