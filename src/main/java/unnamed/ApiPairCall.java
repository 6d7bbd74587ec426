package unnamed;

final class ApiPairCall implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private ApiClient owner;

    ApiPairCall(ApiClient bapiClient, String firstArg, String secondArg) {
        this.owner = bapiClient;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public ApiResult call() {
        return owner.api.registerByMobile(firstArg, secondArg);
    }
}
