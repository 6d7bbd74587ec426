package unnamed;

/**
 * Adds a work experience entry; returns addJob's ApiResult unchanged.
 */
final class JobInfoTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final WorkExperience request;

    JobInfoTask(ApiTaskRunner apiTaskRunner, WorkExperience entryRequest) {
        this.runner = apiTaskRunner;
        this.request = entryRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.addJob(this.request);
    }
}
