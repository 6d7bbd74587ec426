package unnamed;

/**
 * Reads the user's base profile; returns getAccountBaseInfo's ApiResult unchanged.
 */
final class AccountBaseInfoQueryCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    AccountBaseInfoQueryCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getAccountBaseInfo();
    }
}
