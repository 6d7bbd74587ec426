package unnamed;

final class BareCallTaskC implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    BareCallTaskC(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getCompanyList();
    }
}
