package unnamed;

/**
 * Deletes the education entry with the given id; returns deleteEdu's ApiResult unchanged.
 */
final class EduDeleteCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String id;

    EduDeleteCall(ApiTaskRunner apiTaskRunner, String id) {
        this.runner = apiTaskRunner;
        this.id = id;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.deleteEdu(this.id);
    }
}
