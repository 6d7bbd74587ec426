package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Fallback code here is "-1", not the "1" used by JsonStatusTask3. This applies to a missing
 * response, a missing "status" field, or a parse failure.
 */
final class JsonStatusTask2 implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  JsonStatusTask2(ApiTaskRunner apiHelper, String a, String b) {
    this.apiHelper = apiHelper;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();
    JSONObject json = apiHelper.dataService.authOAccount(arg1, arg2);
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
