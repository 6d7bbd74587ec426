package unnamed;

final class PersonTypesQueryCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String state;

    PersonTypesQueryCall(ApiTaskRunner apiTaskRunner, String state) {
        this.runner = apiTaskRunner;
        this.state = state;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getPersonTypes(this.state);
    }
}
