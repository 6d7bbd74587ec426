package unnamed;

final class LoadLastCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    LoadLastCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadLast();
    }
}
