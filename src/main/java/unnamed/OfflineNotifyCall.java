package unnamed;

/**
 * Returns setOfflineNotify's ApiResult unchanged: the notice channel, then "1" on or "0" off.
 */
final class OfflineNotifyCall implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  OfflineNotifyCall(ApiTaskRunner arg, String a, String b) {
    apiHelper = arg;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.setOfflineNotify(arg1, arg2);
  }
}
