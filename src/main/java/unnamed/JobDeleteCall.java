package unnamed;

/**
 * Deletes the work experience entry with the given id; returns deleteJob's ApiResult unchanged.
 */
final class JobDeleteCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String id;

    JobDeleteCall(ApiTaskRunner apiTaskRunner, String id) {
        this.runner = apiTaskRunner;
        this.id = id;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.deleteJob(this.id);
    }
}
