package unnamed;

/**
 * Returns setAccountBaseInfo's ApiResult unchanged.
 */
final class AccountBaseInfoTask implements LoadingDialogTask.DialogTask {
  private final AccountBaseInfo info;
  private ApiTaskRunner apiHelper;

  AccountBaseInfoTask(ApiTaskRunner arg, AccountBaseInfo info) {
    apiHelper = arg;
    this.info = info;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.setAccountBaseInfo(info);
  }
}
