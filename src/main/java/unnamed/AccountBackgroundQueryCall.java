package unnamed;

/**
 * Reads the user's work and education lists; returns getAccountBackground's ApiResult unchanged.
 */
final class AccountBackgroundQueryCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    AccountBackgroundQueryCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getAccountBackground();
    }
}
