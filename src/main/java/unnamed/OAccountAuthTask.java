package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Fallback code here is "-1", not the "1" used by ContactPhotoUploadTask. This applies to a missing
 * response, a missing "status" field, or a parse failure.
 */
final class OAccountAuthTask implements LoadingDialogTask.DialogTask {
  private final String type;
  private final String account;
  private ApiTaskRunner apiHelper;

  OAccountAuthTask(ApiTaskRunner apiHelper, String type, String account) {
    this.apiHelper = apiHelper;
    this.type = type;
    this.account = account;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();
    JSONObject json = apiHelper.dataService.authOAccount(type, account);
    try {
      if (json == null || json.isNull("status")) {
        writeObject.code = "-1";
      } else {
        writeObject.code = json.getString("status");
        writeObject.setResult(json);
      }
    } catch (Exception e) {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
      writeObject.code = "-1";
    }

    return writeObject;
  }
}
