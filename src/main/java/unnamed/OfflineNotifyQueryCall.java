package unnamed;

/**
 * Returns queryOfflineNotify's ApiResult unchanged.
 */
final class OfflineNotifyQueryCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    OfflineNotifyQueryCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.queryOfflineNotify();
    }
}
