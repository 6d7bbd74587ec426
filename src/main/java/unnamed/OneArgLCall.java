package unnamed;

final class OneArgLCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    OneArgLCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getPersonTypes(this.value);
    }
}
