package unnamed;

import android.util.Log;

import org.json.JSONObject;

final class JsonStatusDispatchTask implements LoadingDialogTask.DialogTask {


  private final String arg1;
  private final String arg2;
  private ApiTaskRunner caller;

  JsonStatusDispatchTask(ApiTaskRunner a, String b, String c) {
    caller = a;
    arg1 = b;
    arg2 = c;
  }

  @Override
  public final ApiResult call() {
    // StoragePaths.currentPlatform is read when the task runs on the worker thread, not when it is
    // queued. Any path other than "0", "5" or "1" makes the third argument null.
    ApiResult writeObject = new ApiResult();
    try {
      JSONObject json = caller.dataService.bindOAccount(arg1, StoragePaths.currentPlatform, ApiTaskRunner.resolveCodeValue(StoragePaths.currentPlatform), arg2);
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
