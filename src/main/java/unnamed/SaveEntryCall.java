/*
 * Dialog task whose call passes the EntryRequest given at construction to the runner's
 * api.saveEntry and returns that ApiResult unchanged.
 */
package unnamed;

final class SaveEntryCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final EntryRequest request;

    SaveEntryCall(ApiTaskRunner apiTaskRunner, EntryRequest entryRequest) {
        this.runner = apiTaskRunner;
        this.request = entryRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.saveEntry(this.request);
    }
}
