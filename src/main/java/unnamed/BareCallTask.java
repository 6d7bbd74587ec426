package unnamed;

/**
 * Reads the cloud backup space figures (queryStorage keeps them for the account) and returns
 * queryStorage's ApiResult unchanged.
 */
final class BareCallTask implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  BareCallTask(ApiTaskRunner arg) {
    apiHelper = arg;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryStorage();
  }
}
