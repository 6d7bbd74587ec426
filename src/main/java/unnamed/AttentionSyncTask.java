package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that queries the register status of every contact's number and records the time
 * of the sync.
 */
public final class AttentionSyncTask extends AsyncTask<Object, Object, Object>
{
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return syncAttention();
  }

  private static String syncAttention()
  {
    try
    {
      ArrayList<ContactAlias> localArrayList1 = ContactManager2.getInstance(MyApplication.getInstance()).searchContacts("");
      RegisterStatusRegistry localRegisterStatusRegistry = new RegisterStatusRegistry(MyApplication.getInstance(), UserSession.getInstance().username);
      ArrayList<String> localArrayList2 = new ArrayList<>();
      List localArrayList3 = new ArrayList<>();
      for (int i = 0; i < localArrayList1.size(); i++)
      {
        String str1 = AppUtils.normalizeMobileNumber(localArrayList1.get(i).number);
        // The user's own number is never queried.
        if (!str1.equals(UserSession.getInstance().mobile))
          localArrayList2.add(str1);
        // query in batches of 100 numbers, flushing the rest at the end
        if (((localArrayList2.size() == 100) || (i == -1 + localArrayList1.size())) && (!localArrayList2.isEmpty()))
        {
          localArrayList3.addAll(localRegisterStatusRegistry.queryRegisterStatusBatch(localArrayList2));
          localArrayList2.clear();
        }
      }
      AppController localAppController = MyApplication.getInstance().appController;
      String str2 = UserSession.getInstance().mobile;
      // The sync time is saved only after every batch has succeeded; an exception skips it. An
      // empty contact list still saves the time.
      String str3 = String.valueOf(System.currentTimeMillis());
      SharedPreferences.Editor localEditor = localAppController.prefs.edit();
      // The key is per user mobile, so each account keeps its own last-sync time.
      localEditor.putString("AttentionTime_" + str2, str3);
      localEditor.commit();
      return "";
    }
    catch (Exception localException)
    {
      Log.e("com.ralreno.cqyd", localException.getMessage(), localException);
    }
    return "";
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
  }

  @Override
  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
  }
}
