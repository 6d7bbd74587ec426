package unnamed;

final class LoadDefaultCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    LoadDefaultCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadDefault();
    }
}
