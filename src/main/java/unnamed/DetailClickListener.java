/*
 * Confirm-button handler for the download dialog in launchApp. Sets installStatus to 1 on the
 * shared AppInfo, then opens MoreAppDetailActivity with the app as the Serializable data extra.
 * Any failure is ignored silently.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

final class DetailClickListener
  implements DialogInterface.OnClickListener
{
  private final AppInfo app;
  private AppCenterManager owner;

  DetailClickListener(AppCenterManager owner, AppInfo app)
  {
    this.owner = owner;
    this.app = app;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      this.app.installStatus = "1";
      Intent intent = new Intent(this.owner.context, MoreAppDetailActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", this.app);
      intent.putExtras(bundle);
      this.owner.context.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
    }
  }
}
