package unnamed;

final class InfoCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final InfoRequest request;

    InfoCall(ApiTaskRunner apiTaskRunner, InfoRequest infoRequest) {
        this.runner = apiTaskRunner;
        this.request = infoRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.submitInfo(this.request);
    }
}
