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

/**
 * Loads the app-center list, launches apps by type, and keeps per-app notices in the user's local
 * database.
 */
public final class AppCenterManager extends BaseToastActivity
{
  private AppDao dbHelper;
  public String cacheDir;

  public AppCenterManager(Context paramContext)
  {
    super(paramContext);
    // Uses external storage when it is mounted, otherwise the app's files directory. The path
    // always ends in "<package>/pic/app/" with a trailing separator, so loadIcon can append a file
    // name directly.
    if (AppUtils2.isExternalStorageMounted())
    {
      String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      this.cacheDir = (storageDir + File.separator + paramContext
        .getPackageName() + File.separator + "pic" + File.separator + 
        "app" + File.separator);
      return;
    }
    String storageDir = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
    this.cacheDir = (storageDir + File.separator + paramContext
      .getPackageName() + File.separator + "pic" + File.separator + 
      "app" + File.separator);
  }

  @Override
  public final void init()
  {
    // The database is bound to the current username, so it should be created after login.
    // getDatabase creates it on first use.
    this.dbHelper = new AppDao(UserSession.getInstance().username);
  }

  @Override
  public final void release()
  {
  }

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
    return getDatabase().getUpdTime(enterCode, empId);
  }

  /**
   * Returns the apps flat when at most one category is present. Otherwise it returns a mixed list:
   * apps with a blank category stay as they are, and each category becomes one MenuResult at the
   * position of its first app. Example: A(c1), B(c2), C(c1) gives [c1{A, C}, c2{B}].
   */
  public final List<Object> listAppsGrouped(String enterCode, String empId, String categoryCode)
  {
    ArrayList localArrayList = new ArrayList();
    HashMap localHashMap = new HashMap();
    List localObject;
    // A blank category argument lists every app; otherwise only that category is listed.
    if (AppUtils.isBlank(categoryCode))
      localObject = getDatabase().getApps(enterCode, empId);
    else
      localObject = getDatabase().getAppsByCategory(enterCode, empId, categoryCode);
    Iterator localIterator = localObject.iterator();
    while (localIterator.hasNext())
    {
      AppInfo localAppInfo = (AppInfo)localIterator.next();
      // The first pass collects one MenuResult per distinct attrCode. A blank attrCode also
      // counts toward the total.
      if (!localHashMap.containsKey(localAppInfo.attrCode))
      {
        MenuResult localMenuResult = new MenuResult();
        localMenuResult.summary = localAppInfo.attrCode;
        localMenuResult.title = localAppInfo.attrName;
        localHashMap.put(localMenuResult.summary, localMenuResult);
      }
    }
    // group the apps by category only when more than one category is present
    if (localHashMap.size() > 1)
    {
      localIterator = localObject.iterator();
      while (localIterator.hasNext())
      {
        AppInfo localAppInfo = (AppInfo)localIterator.next();
        if (AppUtils.isBlank(localAppInfo.attrCode))
        {
          localArrayList.add(localAppInfo);
        }
        else
        {
          int i = 0;
          for (int j = 0; j < localArrayList.size(); j++)
          {
            if ((localArrayList.get(j) instanceof MenuResult))
            {
              MenuResult localMenuResult = (MenuResult)localArrayList.get(j);
              if (localMenuResult.summary.equals(localAppInfo.attrCode))
              {
                localMenuResult.items.add(localAppInfo);
                i = 1;
                break;
              }
            }
          }
          // This is the first app of its category: fill the prepared MenuResult and place it in
          // the list here.
          if (i == 0)
          {
            ((MenuResult)localHashMap.get(localAppInfo.attrCode)).items.add(localAppInfo);
            localArrayList.add(localHashMap.get(localAppInfo.attrCode));
          }
        }
      }
      return localArrayList;
    }
    localArrayList.addAll(localObject);
    return localArrayList;
  }

  /**
   * Expects at least five values in this order: name, enter_code, mobile, enter_id, empid. A
   * shorter array throws ArrayIndexOutOfBoundsException. On a JSONException the partly filled
   * object is still returned.
   */
  private static String buildPersonInfoJson(String[] paramArrayOfString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("name", paramArrayOfString[0]);
      localJSONObject.put("enter_code", paramArrayOfString[1]);
      localJSONObject.put("mobile", paramArrayOfString[2]);
      localJSONObject.put("enter_id", paramArrayOfString[3]);
      localJSONObject.put("empid", paramArrayOfString[4]);
      localJSONObject.put("username", UserSession.getInstance().username);
    }
    catch (JSONException localJSONException)
    {
      Logger.error("com.ralreno.cqyd", localJSONException.getMessage(), localJSONException);
    }
    return localJSONObject.toString();
  }

  private static String buildAppParamJson(AppInfo paramAppInfo)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("cust_param", paramAppInfo.param);
    }
    catch (JSONException localJSONException)
    {
      Logger.error("com.ralreno.cqyd", localJSONException.getMessage(), localJSONException);
    }
    return localJSONObject.toString();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. Any failure is logged
   * and shown as a toast.
   */
  public final void installApk(File paramFile)
  {
    try
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      localIntent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
      localIntent.setDataAndType(Uri.fromFile(paramFile), "application/vnd.android.package-archive");
      this.context.startActivity(localIntent);
      return;
    }
    catch (Exception localException)
    {
      Logger.error("com.ralreno.cqyd", localException.getMessage(), localException);
      showToast(R.string.moreapp_install_fail_reinstall);
    }
  }

  /**
   * Dispatches on the app type "native", "web" or "plugin"; any other type shows parameter_error.
   * The five strings are, in order, name, enter_code, mobile, enter_id and empid.
   */
  public final void launchApp(AppInfo paramAppInfo, String userName, String enterCode, String mobile, String enterId, String empId)
  {
    String type = paramAppInfo.type;
    String loadUrl = paramAppInfo.loadUrl;
    String installUrl = paramAppInfo.installUrl;
    String appName = paramAppInfo.name;
    String packageName = paramAppInfo.packageName;
    if ("native".equals(type))
    {
      // A native app with an empty package name does nothing and shows no message.
      if (!TextUtils.isEmpty(packageName))
      {
        Iterator<PackageInfo> localIterator = getInstalledPackages().iterator();
        boolean installed = false;
        while (localIterator.hasNext())
        {
          if (localIterator.next().packageName.equals(packageName))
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
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
            localBuilder.setTitle(R.string.memo);
            localBuilder.setMessage(R.string.download_message);
            localBuilder.setPositiveButton(R.string.confirm, new DetailClickListener(this, paramAppInfo));
            localBuilder.setNegativeButton(R.string.cancel, new NoopClickListener(this));
            localBuilder.show();
            return;
          }
          // Only these three activity types can show a toast; any other context gets no feedback.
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
          String[] arrayOfString = loadUrl.split("//");
          String className = "";
          if (arrayOfString.length >= 2)
          {
            String[] arrayOfString2 = arrayOfString[1].split("/");
            if (arrayOfString2.length >= 2)
              className = arrayOfString2[1];
          }
          if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.isEmpty(className)))
          {
            ComponentName localComponentName = new ComponentName(packageName.trim(), className.trim());
            Intent localIntent = new Intent();
            localIntent.setComponent(localComponentName);
            localIntent.putExtra("persion_info", buildPersonInfoJson(new String[] { userName, enterCode, mobile, enterId, empId }));
            localIntent.putExtra("myapp_info", buildAppParamJson(paramAppInfo));
            localIntent.putExtra("appid", paramAppInfo.appId);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(localIntent);
            // The app's notice is cleared only after startActivity has returned.
            deleteAppNotice(paramAppInfo.appId);
          }
          return;
        }
        // With no url, the package's launcher intent is used. The package must declare a launch
        // activity, because getLaunchIntentForPackage returns null otherwise.
        Intent localIntent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        localIntent.putExtra("persion_info", buildPersonInfoJson(new String[] { userName, enterCode, mobile, enterId, empId }));
        localIntent.putExtra("myapp_info", buildAppParamJson(paramAppInfo));
        localIntent.putExtra("appid", paramAppInfo.appId);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(localIntent);
        deleteAppNotice(paramAppInfo.appId);
        return;
      }
    }
    else if ("web".equals(type))
    {
      if (!AppUtils.isBlank(loadUrl))
      {
        try
        {
          // An error from openUrl is only logged; the notice is cleared either way.
          new WebLinkHandler(this.context).openUrl(paramAppInfo.appId, loadUrl, appName, true, paramAppInfo.appKey, userName);
        }
        catch (Exception localException)
        {
          Logger.error("com.ralreno.cqyd", localException.getMessage(), localException);
        }
        deleteAppNotice(paramAppInfo.appId);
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
        String[] arrayOfString = loadUrl.split("//");
        String className = "";
        if ((arrayOfString != null) && (arrayOfString.length >= 2))
        {
          String path = arrayOfString[1];
          if (!AppUtils.isBlank(path))
            className = path.trim();
        }
        else
        {
          className = loadUrl.trim();
        }
        if (!AppUtils.isBlank(className))
        {
          Map localMap = AppUtils.getPackageActivities(this.context, this.context.getPackageName());
          // A plugin launches only if its class is an activity declared in this app's own package.
          if (localMap.containsKey(AppUtils.nullToEmpty(className)))
          {
            PackageManager localPackageManager2 = this.context.getPackageManager();
            try
            {
              String ownPackage = localPackageManager2.getPackageInfo(this.context
                .getPackageName(), 0).packageName;
              ComponentName localComponentName2 = new ComponentName(ownPackage, className);
              Intent localIntent = new Intent();
              localIntent.setComponent(localComponentName2);
              Bundle localBundle = new Bundle();
              localBundle.putString("name", userName);
              localBundle.putString("enter_code", enterCode);
              localBundle.putString("enter_id", enterId);
              localBundle.putString("mobile", mobile);
              localBundle.putString("key", paramAppInfo.appKey);
              localIntent.putExtra("myapp_info", buildAppParamJson(paramAppInfo));
              localIntent.putExtra("appid", paramAppInfo.appId);
              localIntent.putExtras(localBundle);
              this.context.startActivity(localIntent);
              deleteAppNotice(paramAppInfo.appId);
              return;
            }
            catch (PackageManager.NameNotFoundException localNameNotFoundException)
            {
              Logger.error("com.ralreno.cqyd", localNameNotFoundException.getMessage(), localNameNotFoundException);
              return;
            }
          }
        }
        // Reached when the plugin activity could not be launched. A non-blank class name means it
        // is not declared here; a blank one means the url was unusable.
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
   * Returns true on the first package whose name matches. An empty list gives false.
   */
  public static boolean containsPackage(String packageName, List<PackageInfo> packages)
  {
    boolean bool;
    Iterator<PackageInfo> localIterator = packages.iterator();
    while (localIterator.hasNext())
    {
      if (localIterator.next().packageName.equals(packageName))
      {
        bool = true;
        return bool;
      }
    }
    bool = false;
    return bool;
  }

  public final List<PackageInfo> getInstalledPackages()
  {
    return this.context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
  }

  /**
   * The cached icon is named appId + "_" + the last path segment of iconUrl. For example, appId 7
   * with ".../icon.png" gives "<cacheDir>7_icon.png". Returns null when the icon is not cached,
   * and iconUrl must not be null.
   */
  public final Bitmap loadIcon(AppInfo paramAppInfo)
  {
    String[] arrayOfString = paramAppInfo.iconUrl.split("/");
    String fileName = arrayOfString[(-1 + arrayOfString.length)];
    String path = this.cacheDir + paramAppInfo.appId + "_" + fileName;
    if (new File(path).exists())
      return BitmapFactory.decodeFile(path);
    return null;
  }

  /**
   * Status "0" shows the price or "free". Status "1" shows open, or download for a native app that
   * is not installed. Status "2" shows install or download. Any other status blanks and disables
   * the button. An unknown type under "1" or "2" leaves the button unchanged.
   */
  public static void updateButton(AppInfo paramAppInfo, Button paramButton)
  {
    if (paramAppInfo == null)
      return;
    String status = paramAppInfo.installStatus;
    String type = paramAppInfo.type;
    if ("0".equals(status))
    {
      if (AppUtils.isBlank(paramAppInfo.price))
        paramButton.setText(R.string.appcenter_more_app_free);
      else
        paramButton.setText(paramAppInfo.price);
      paramButton.setBackgroundResource(R.drawable.moreapp_btn);
      paramButton.setEnabled(true);
      return;
    }
    if ("1".equals(status))
    {
      if ("web".equals(type))
      {
        paramButton.setText(R.string.moreapp_open);
        paramButton.setEnabled(true);
        return;
      }
      if ("plugin".equals(type))
      {
        paramButton.setText(R.string.moreapp_open);
        paramButton.setEnabled(true);
        return;
      }
      if ("native".equals(type))
      {
        if (paramAppInfo.installed)
        {
          // The open states do not set a background, so the button keeps whatever background it
          // had.
          paramButton.setText(R.string.moreapp_open);
          paramButton.setEnabled(true);
          return;
        }
        paramButton.setText(R.string.download);
        paramButton.setBackgroundResource(R.drawable.moreapp_btn);
        paramButton.setEnabled(true);
        return;
      }
      return;
    }
    if ("2".equals(status))
    {
      if ("web".equals(type))
      {
        paramButton.setText(R.string.moreapp_install);
        paramButton.setBackgroundResource(R.drawable.moreapp_btn);
        paramButton.setEnabled(true);
        return;
      }
      if ("plugin".equals(type))
      {
        paramButton.setText(R.string.moreapp_install);
        paramButton.setBackgroundResource(R.drawable.moreapp_btn);
        paramButton.setEnabled(true);
        return;
      }
      if ("native".equals(type))
      {
        if (paramAppInfo.installed)
        {
          paramButton.setText(R.string.moreapp_install);
          paramButton.setBackgroundResource(R.drawable.moreapp_btn);
          paramButton.setEnabled(true);
          return;
        }
        paramButton.setText(R.string.download);
        paramButton.setBackgroundResource(R.drawable.moreapp_btn);
        paramButton.setEnabled(true);
        return;
      }
      return;
    }
    paramButton.setText("");
    paramButton.setEnabled(false);
  }

  /**
   * Looks up an existing notice by postId. Without one it inserts a new row; with one it updates
   * the row whose post_id equals this feed's postId. Null fields are stored as empty strings, and
   * errors are only logged.
   */
  public final void saveNotification(DomainFeed paramDomainFeed)
  {
    AppDao localAppDao = getDatabase();
    String dynamicId = paramDomainFeed.getId();
    try
    {
      DomainFeed localDomainFeed = localAppDao.getFcNotice(AppUtils.nullToEmpty(paramDomainFeed.postId));
      if (localDomainFeed == null)
      {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("dynamic_id", AppUtils.nullToEmpty(dynamicId));
        localContentValues2.put("subtype", AppUtils.nullToEmpty(paramDomainFeed.subType));
        localContentValues2.put("post_id", AppUtils.nullToEmpty(paramDomainFeed.postId));
        localContentValues2.put("operator", AppUtils.nullToEmpty(paramDomainFeed.operator));
        localContentValues2.put("optime", AppUtils.nullToEmpty(paramDomainFeed.optime));
        localContentValues2.put("states", AppUtils.nullToEmpty(paramDomainFeed.states));
        localAppDao.db.insert("fc_noti", null, localContentValues2);
        return;
      }
      ContentValues localContentValues1 = new ContentValues();
      localContentValues1.put("dynamic_id", AppUtils.nullToEmpty(dynamicId));
      localContentValues1.put("subtype", AppUtils.nullToEmpty(paramDomainFeed.subType));
      localContentValues1.put("post_id", AppUtils.nullToEmpty(paramDomainFeed.postId));
      localContentValues1.put("operator", AppUtils.nullToEmpty(paramDomainFeed.operator));
      localContentValues1.put("optime", AppUtils.nullToEmpty(paramDomainFeed.optime));
      localContentValues1.put("states", AppUtils.nullToEmpty(paramDomainFeed.states));
      localAppDao.db.update("fc_noti", localContentValues1, "post_id = ? ", new String[] { AppUtils.nullToEmpty(paramDomainFeed.postId) });
      return;
    }
    catch (Exception localException)
    {
      Log.e("com.ralreno.cqyd", localException.getMessage(), localException);
    }
  }

  public final DomainFeed getNotification()
  {
    return getDatabase().getLatestPendingFcNotice();
  }

  /**
   * Inserts or updates the notice keyed by app_id. Listeners are notified even if the database
   * write failed.
   */
  public final void saveAppNotice(String appId, String content)
  {
    AppDao localAppDao = getDatabase();
    try
    {
      if (localAppDao.getNotice(appId) == null)
      {
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("app_id", appId);
        localContentValues3.put("content", content);
        localAppDao.db.insert("app_noti", null, localContentValues3);
      }
      else
      {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("content", content);
        localAppDao.db.update("app_noti", localContentValues2, "app_id = ? ", new String[] { appId });
      }
    }
    catch (Exception localException)
    {
      Log.e("com.ralreno.cqyd", localException.getMessage(), localException);
    }
    List localList = MyApplication.getInstance().getListeners("LISTENER_APP_NOTI");
    if ((localList != null) && (localList.size() > 0))
    {
      // notify a copy so listeners may unregister while being called
      ArrayList localArrayList = new ArrayList();
      localArrayList.addAll(localList);
      for (int i = 0; i < localArrayList.size(); i++)
      {
        try
        {
          ((AppNoticeListener)localArrayList.get(i)).onNotice(appId, content);
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  /**
   * Removes the app's notice, tells listeners it was cleared, then cancels the system
   * notification. A failed delete is logged and the later steps still run.
   */
  private void deleteAppNotice(String appId)
  {
    AppDao localAppDao = getDatabase();
    try
    {
      localAppDao.db.delete("app_noti", "app_id = ?", new String[] { appId });
    }
    catch (Exception localException)
    {
      Log.e("com.ralreno.cqyd", localException.getMessage(), localException);
    }
    List localList = MyApplication.getInstance().getListeners("LISTENER_APP_NOTI");
    if ((localList != null) && (localList.size() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      localArrayList.addAll(localList);
      for (int i = 0; i < localArrayList.size(); i++)
      {
        try
        {
          ((AppNoticeListener)localArrayList.get(i)).onNoticeCleared(appId);
        }
        catch (Exception localException)
        {
        }
      }
    }
    NotificationHelper.getInstance().cancelSysNotification();
  }

  public final HashMap<String, AppAttribute> getAppMap()
  {
    return getDatabase().getNotices();
  }
}
