package unnamed;

import android.util.Log;

import org.json.JSONObject;

final class OAccountBindTask implements LoadingDialogTask.DialogTask {


  private final String mobile;
  private final String vCode;
  private ApiTaskRunner caller;

  OAccountBindTask(ApiTaskRunner caller, String mobile, String vCode) {
    this.caller = caller;
    this.mobile = mobile;
    this.vCode = vCode;
  }

  @Override
  public final ApiResult call() {
    // StoragePaths.currentPlatform is read when the task runs on the worker thread, not when it is
    // queued. Any path other than "0", "5" or "1" makes the third argument null.
    ApiResult writeObject = new ApiResult();
    try {
      JSONObject json = caller.dataService.bindOAccount(mobile, StoragePaths.currentPlatform, ApiTaskRunner.resolveCodeValue(StoragePaths.currentPlatform), vCode);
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
