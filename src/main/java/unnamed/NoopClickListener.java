/*
 * Cancel-button handler for launchApp's download dialog. Ignores both the manager and the click,
 * so the dialog just closes.
 */
package unnamed;

import android.content.DialogInterface;

final class NoopClickListener
  implements DialogInterface.OnClickListener
{
  NoopClickListener(AppCenterManager manager)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
