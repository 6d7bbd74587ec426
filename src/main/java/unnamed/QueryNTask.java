package unnamed;

final class QueryNTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private ApiTaskRunner owner;

    QueryNTask(ApiTaskRunner btaskRunner, String firstArg, String secondArg) {
        this.owner = btaskRunner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public ApiResult call() {
        return owner.dataService.setAttentionCompany(firstArg,
                secondArg);
    }
}
