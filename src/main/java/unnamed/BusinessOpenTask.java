/*
 * Worker task that submits a mobile number and its business map to the data service's putBusiOpen.
 */
package unnamed;

import java.util.Map;

final class BusinessOpenTask implements LoadingDialogTask.DialogTask {


  private final String arg1;
  /**
   * Raw Map holding the caller's reference, so changes made to the map before the task runs are
   * seen by the request.
   */
  private final Map arg2;
  private ApiTaskRunner apiHelper;

  BusinessOpenTask(ApiTaskRunner arg, String a, Map b) {
    apiHelper = arg;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.putBusiOpen(arg1, arg2);
  }
}
