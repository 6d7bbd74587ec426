package unnamed;

/**
 * Deletes the work experience entry with the given id; returns deleteJob's ApiResult unchanged.
 */
final class OneArgNCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    OneArgNCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.deleteJob(this.value);
    }
}
