package unnamed;

/**
 * Reads the user's privacy settings; returns getAccountSecret's ApiResult unchanged.
 */
final class AccountSecretQueryCall implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  AccountSecretQueryCall(ApiTaskRunner arg) {
    apiHelper = arg;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAccountSecret();
  }
}
