/*
 * Dialog task that passes two string arguments to the runner's data service setAttentionCompany
 * call and returns that call's ApiResult as is.
 */
package unnamed;

final class AttentionCompanyTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private ApiTaskRunner owner;

    AttentionCompanyTask(ApiTaskRunner btaskRunner, String firstArg, String secondArg) {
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
