package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

/**
 * Positive button of the download prompt; opens the detail screen for the app.
 */
final class DetailClickListener
  implements DialogInterface.OnClickListener
{
  private final AppInfo app;
  private AppCenterManager owner;

  DetailClickListener(AppCenterManager paramAppCenterManager, AppInfo paramAppInfo)
  {
    this.owner = paramAppCenterManager;
    this.app = paramAppInfo;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      // Sets status to "1" before the app is serialized, so the detail screen receives the new
      // status. The caller's AppInfo object is also changed.
      this.app.installStatus = "1";
      Intent localIntent = new Intent(this.owner.context, MoreAppDetailActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("data", this.app);
      localIntent.putExtras(localBundle);
      this.owner.context.startActivity(localIntent);
      // Any failure to open the screen is swallowed without a message.
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
