package unnamed;

/**
 * Deletes the education entry with the given id; returns deleteEdu's ApiResult unchanged.
 */
final class OneArgOCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    OneArgOCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.deleteEdu(this.value);
    }
}
