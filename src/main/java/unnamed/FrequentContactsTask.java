/*
 * Dialog task that loads frequent contacts through the runner's data service using two string
 * arguments and returns the service's ApiResult directly.
 */
package unnamed;

final class FrequentContactsTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private ApiTaskRunner owner;

    FrequentContactsTask(ApiTaskRunner btaskRunner, String firstArg, String secondArg) {
        this.owner = btaskRunner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public ApiResult call() {
        return owner.dataService.getFrequentContacts(firstArg,
                secondArg);
    }
}
