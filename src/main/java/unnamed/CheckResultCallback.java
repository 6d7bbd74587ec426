/*
 * Handles the reply to an account check. Code "0" stores the returned PublicAccount on the manager
 * and posts message 6 on the UI thread; any other code, including null, posts message 7.
 */
package unnamed;

import android.app.Activity;

final class CheckResultCallback implements LoadingDialogTask.DialogResultCallback {

  final PublicAccountManager owner;

  CheckResultCallback(PublicAccountManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(ApiResult result) {
    if ("0".equals(result.code)) {
      owner.publicAccount = (PublicAccount) result.getResult();
      ((Activity) owner.context).runOnUiThread(new SuccessPostRunnable(this));
    } else {
      ((Activity) owner.context).runOnUiThread(new FailurePostRunnable(this));
    }
  }

}
