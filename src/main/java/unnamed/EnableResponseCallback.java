/*
 * Sends the enable reply to the UI thread. Code "0" posts EnableSuccessRunnable with the account,
 * and any other code, including null, posts EnableFailureRunnable. Unlike the disable path,
 * nothing is stored here.
 */
package unnamed;

import android.app.Activity;

final class EnableResponseCallback implements LoadingDialogTask.DialogResultCallback {

  final EnableClickListener outer;
  private final PublicAccount account;

  EnableResponseCallback(EnableClickListener outer, PublicAccount account) {
    this.outer = outer;
    this.account = account;
  }

  @Override
  public final void onResult(ApiResult result) {
    if ("0".equals(result.code)) {
      ((Activity) outer.handler.owner.context).runOnUiThread(new EnableSuccessRunnable(this,
          account));
    } else {
      ((Activity) outer.handler.owner.context).runOnUiThread(new EnableFailureRunnable(this));
    }
  }

}
