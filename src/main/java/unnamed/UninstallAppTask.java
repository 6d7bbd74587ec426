/*
 * Worker task that sends four strings to the data service's uninstallApp. For a non-blank reply it
 * returns an ApiResult whose code is that reply.
 */
package unnamed;

/**
 * Unlike UpdatePasswordTask, a blank uninstallApp reply gives a null result here, not code "1".
 */
final class UninstallAppTask implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private final String arg3;
  private final String arg4;
  private ApiTaskRunner apiHelper;

  UninstallAppTask(ApiTaskRunner apiHelper, String a, String b, String c, String d) {
    this.apiHelper = apiHelper;
    arg1 = a;
    arg2 = b;
    arg3 = c;
    arg4 = d;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = new ApiResult();
    String refStr = apiHelper.dataService.uninstallApp(arg1, arg2, arg3, arg4);
    // Blankness is judged by AppUtils.isBlank, so a reply it treats as blank makes the task return
    // null.
    if (!(AppUtils.isBlank(refStr))) {
      reference.code = refStr;
    } else {
      reference = null;
    }
    return reference;
  }
}
