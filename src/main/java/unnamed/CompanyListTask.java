package unnamed;

final class CompanyListTask implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    CompanyListTask(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getCompanyList();
    }
}
