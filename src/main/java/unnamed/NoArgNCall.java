package unnamed;

/**
 * Reads the user's base profile; returns getAccountBaseInfo's ApiResult unchanged.
 */
final class NoArgNCall implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  NoArgNCall(ApiTaskRunner arg) {
    apiHelper = arg;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAccountBaseInfo();
  }
}
