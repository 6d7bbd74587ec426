package unnamed;

/**
 * Returns queryOfflineNotify's ApiResult unchanged.
 */
final class NoArgLCall implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  NoArgLCall(ApiTaskRunner arg) {
    apiHelper = arg;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryOfflineNotify();
  }
}
