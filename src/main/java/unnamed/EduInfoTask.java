package unnamed;

/**
 * Adds an education entry; returns addEdu's ApiResult unchanged.
 */
final class EduInfoTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final EduExperience request;

    EduInfoTask(ApiTaskRunner apiTaskRunner, EduExperience recordRequest) {
        this.runner = apiTaskRunner;
        this.request = recordRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.addEdu(this.request);
    }
}
