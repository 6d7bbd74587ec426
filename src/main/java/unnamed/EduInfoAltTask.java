package unnamed;

/**
 * Updates an education entry; returns updateEdu's ApiResult unchanged.
 */
final class EduInfoAltTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final EduExperience request;

    EduInfoAltTask(ApiTaskRunner apiTaskRunner, EduExperience recordRequest) {
        this.runner = apiTaskRunner;
        this.request = recordRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.updateEdu(this.request);
    }
}
