/*
 * Confirm-button handler that dismisses and clears the owner's geoDialog, then calls setGeoOpen
 * with the account id and "0".
 */
package unnamed;

import android.content.DialogInterface;

final class DisableClickListener implements DialogInterface.OnClickListener {

  PublicAccountManager.MessageHandler handler;
  private final PublicAccount account;

  DisableClickListener(PublicAccountManager.MessageHandler handler, final PublicAccount account) {
    this.handler = handler;
    this.account = account;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 对话框隐藏
    handler.owner.geoDialog.dismiss();
    handler.owner.geoDialog = null;
    // The callback keeps this listener to reach the manager's context and dao, and keeps the
    // account so it can update it on success.
    LoadingDialogTask.DialogResultCallback callback = new DisableResponseCallback(this, account);
    new NetworkDialogTask(handler.owner.context, callback).setGeoOpen(account.id, "0");
  }

}
