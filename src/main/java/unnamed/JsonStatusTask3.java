package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Uploads a contact photo and turns the JSON reply into an ApiResult.
 */
public final class JsonStatusTask3 implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private final String arg3;
  private ApiTaskRunner caller;

  public JsonStatusTask3(ApiTaskRunner arg, String a, String b, String c) {
    caller = arg;
    arg1 = a;
    arg2 = b;
    arg3 = c;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();

    JSONObject reference = caller.dataService.uploadContactPhoto(arg1, arg2, arg3);
    try {
      // No response, or a missing or JSON-null "status", gives code "1". Otherwise the status
      // string and the whole JSON object are returned.
      if (reference == null || reference.isNull("status")) {
        writeObject.code = "1";
      } else {
        writeObject.code = reference.getString("status");
        writeObject.setResult(reference);
      }
    } catch (Exception e) {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
      writeObject.code = "1";
    }

    return writeObject;
  }
}
