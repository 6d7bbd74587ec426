package unnamed;

/**
 * Returns setAccountBaseInfo's ApiResult unchanged.
 */
final class AccountBaseInfoTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final AccountBaseInfo request;

    AccountBaseInfoTask(ApiTaskRunner apiTaskRunner, AccountBaseInfo infoRequest) {
        this.runner = apiTaskRunner;
        this.request = infoRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.setAccountBaseInfo(this.request);
    }
}
