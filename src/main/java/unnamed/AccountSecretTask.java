package unnamed;

/**
 * Returns setAccountSecret's ApiResult unchanged.
 */
final class AccountSecretTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final AccountSecret request;

    AccountSecretTask(ApiTaskRunner apiTaskRunner, AccountSecret itemRequest) {
        this.runner = apiTaskRunner;
        this.request = itemRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.setAccountSecret(this.request);
    }
}
