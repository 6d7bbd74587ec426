package unnamed;

/**
 * Updates a work experience entry; returns updateJob's ApiResult unchanged.
 */
final class JobInfoAltTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final WorkExperience request;

    JobInfoAltTask(ApiTaskRunner apiTaskRunner, WorkExperience entryRequest) {
        this.runner = apiTaskRunner;
        this.request = entryRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.updateJob(this.request);
    }
}
