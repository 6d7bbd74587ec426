/*
 * Runs in the background to query the register status of every contact's mobile number and then
 * record the sync time in preferences. Numbers are normalized, the user's own number is skipped,
 * and queries are sent in batches. The result is always an empty string, and the post-execute and
 * progress hooks do nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class AttentionSyncTask extends AsyncTask<Object, Object, Object>
{
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return syncAttention();
  }

  private static String syncAttention()
  {
    try
    {
      ArrayList<ContactAlias> contacts = ContactManager2.getInstance(MyApplication.getInstance()).searchContacts("");
      RegisterStatusRegistry registry = new RegisterStatusRegistry(MyApplication.getInstance(), UserSession.getInstance().username);
      ArrayList<String> mobiles = new ArrayList<>();
      List statuses = new ArrayList<>();
      // Example: 250 contacts, none of them the user's own number, send batches of 100, 100 and
      // 50; the last batch is flushed at the final index. An empty contact list sends nothing.
      for (int i = 0; i < contacts.size(); i++)
      {
        String mobile = AppUtils.normalizeMobileNumber(contacts.get(i).number);
        if (!mobile.equals(UserSession.getInstance().mobile))
          mobiles.add(mobile);
        // query in batches of 100 numbers, flushing the rest at the end
        if (((mobiles.size() == 100) || (i == -1 + contacts.size())) && (!mobiles.isEmpty()))
        {
          statuses.addAll(registry.queryRegisterStatusBatch(mobiles));
          mobiles.clear();
        }
      }
      AppController appController = MyApplication.getInstance().appController;
      String ownMobile = UserSession.getInstance().mobile;
      // Any exception skips this step, so the value under AttentionTime_ plus the user's mobile is
      // written only after every batch query succeeded. commit writes synchronously on this worker
      // thread.
      String syncTime = String.valueOf(System.currentTimeMillis());
      SharedPreferences.Editor editor = appController.prefs.edit();
      editor.putString("AttentionTime_" + ownMobile, syncTime);
      editor.commit();
      return "";
    }
    catch (Exception e)
    {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }
    return "";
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
