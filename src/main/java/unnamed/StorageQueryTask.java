package unnamed;

/**
 * Reads the cloud backup space figures (queryStorage keeps them for the account) and returns
 * queryStorage's ApiResult unchanged.
 */
final class StorageQueryTask implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  StorageQueryTask(ApiTaskRunner runner) {
    apiHelper = runner;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryStorage();
  }
}
