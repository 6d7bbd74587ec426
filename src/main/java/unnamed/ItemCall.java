/*
 * Dialog task whose call passes the stored ItemRequest to the runner's api.submitItem and returns
 * that ApiResult unchanged.
 */
package unnamed;

final class ItemCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final ItemRequest request;

    ItemCall(ApiTaskRunner apiTaskRunner, ItemRequest itemRequest) {
        this.runner = apiTaskRunner;
        this.request = itemRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.submitItem(this.request);
    }
}
