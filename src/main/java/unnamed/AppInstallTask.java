/*
 * Worker task that forwards its six constructor strings, in order, to the data service's
 * installApp and returns that ApiResult as is.
 */
package unnamed;

final class AppInstallTask implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private final String arg3;
  private final String arg4;
  private final String arg5;
  private final String arg6;
  private ApiTaskRunner apiHelper;

  AppInstallTask(ApiTaskRunner apiHelper, String a, String b, String c, String d, String e, String f) {
    this.apiHelper = apiHelper;

    arg1 = a;
    arg2 = b;
    arg3 = c;
    arg4 = d;
    arg5 = e;
    arg6 = f;
  }

  @Override
  public final ApiResult call() {
    // No fallback applies here: whatever installApp returns, null included, is passed straight on.
    return apiHelper.dataService.installApp(arg1, arg2, arg3, arg4, arg5, arg6);
  }
}
