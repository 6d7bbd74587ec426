package unnamed;

import android.content.DialogInterface;

/**
 * Negative button listener. It does nothing because AlertDialog dismisses itself when a button is
 * pressed.
 */
final class NoopClickListener
  implements DialogInterface.OnClickListener
{
  NoopClickListener(AppCenterManager paramAppCenterManager)
  {
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
