/*
 * Confirm-button handler that dismisses and clears the owner's geoDialog, then calls setGeoOpen
 * with the account id and "1", sending the reply and the account to EnableResponseCallback.
 */
package unnamed;

import android.content.DialogInterface;

final class EnableClickListener implements DialogInterface.OnClickListener {

  PublicAccountManager.MessageHandler handler;
  private final PublicAccount account;

  EnableClickListener(PublicAccountManager.MessageHandler handler, final PublicAccount account) {
    this.handler = handler;
    this.account = account;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 对话框隐藏
    handler.owner.geoDialog.dismiss();
    handler.owner.geoDialog = null;
    new NetworkDialogTask(handler.owner.context, new EnableResponseCallback(this, account)).setGeoOpen(account.id, "1");
  }

}
