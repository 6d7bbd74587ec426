/*
 * Handles the disable reply. On code "0" it sets isAttend to "0", saves the account through the
 * manager's dao and posts DisableSuccessRunnable; otherwise it posts DisableFailureRunnable.
 */
package unnamed;

import android.app.Activity;

final class DisableResponseCallback implements LoadingDialogTask.DialogResultCallback {

  final DisableClickListener outer;
  private final PublicAccount account;

  DisableResponseCallback(DisableClickListener outer, PublicAccount account) {
    this.outer = outer;
    this.account = account;
  }

  @Override
  public final void onResult(ApiResult result) {
    if ("0".equals(result.code)) {
      // 持久化设置
      account.isAttend = "0";
      // The save runs before the UI post, so the stored account already shows the change when
      // message 3 is handled.
      outer.handler.owner.getDao().updatePublicAccount(account);
      ((Activity) outer.handler.owner.context).runOnUiThread(new DisableSuccessRunnable(this));
    } else {
      ((Activity) outer.handler.owner.context).runOnUiThread(new DisableFailureRunnable(this));
    }
  }

}
