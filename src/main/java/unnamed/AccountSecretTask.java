package unnamed;

/**
 * Returns setAccountSecret's ApiResult unchanged.
 */
final class AccountSecretTask implements LoadingDialogTask.DialogTask {
  private final AccountSecret secret;
  private ApiTaskRunner apiHelper;

  AccountSecretTask(ApiTaskRunner arg, AccountSecret secret) {
    apiHelper = arg;
    this.secret = secret;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.setAccountSecret(secret);
  }
}
