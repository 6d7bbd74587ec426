/*
 * Uploads a contact photo through the runner's data service and turns the JSON reply into an
 * ApiResult whose code is the reply's "status" field.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

public final class ContactPhotoUploadTask implements LoadingDialogTask.DialogTask {
  private final String userId;
  private final String type;
  private final String photoData;
  private ApiTaskRunner caller;

  public ContactPhotoUploadTask(ApiTaskRunner arg, String userId, String type, String photoData) {
    caller = arg;
    this.userId = userId;
    this.type = type;
    this.photoData = photoData;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();

    JSONObject reference = caller.dataService.uploadContactPhoto(userId, type, photoData);
    try {
      // A null reply, or a status field that is missing or JSON null, gives code "1" with no
      // result. For example, {"status":"0"} gives code "0" with the whole JSON object as the
      // result.
      if (reference == null || reference.isNull("status")) {
        writeObject.code = "1";
      } else {
        writeObject.code = reference.getString("status");
        writeObject.setResult(reference);
      }
    } catch (Exception e) {
      // If reading status throws, the task logs the error and falls back to code "1".
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
      writeObject.code = "1";
    }

    return writeObject;
  }
}
