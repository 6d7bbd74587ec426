package unnamed;

/**
 * Returns queryOfflineNotify's ApiResult unchanged.
 */
final class NoArgLCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    NoArgLCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.queryOfflineNotify();
    }
}
