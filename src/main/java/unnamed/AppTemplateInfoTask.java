/*
 * Dialog task that fetches app template info through the runner's data service for one argument
 * and an index, returning its ApiResult unchanged.
 */
package unnamed;

final class AppTemplateInfoTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final int index;
    private ApiTaskRunner owner;

    AppTemplateInfoTask(ApiTaskRunner btaskRunner, String firstArg, int index) {
        this.owner = btaskRunner;
        this.firstArg = firstArg;
        this.index = index;
    }

    @Override
    public ApiResult call() {
        return owner.dataService.getAppTemplateInfo(firstArg, index);
    }
}
