package unnamed;

final class ItemCall implements LoadingDialogTask.DialogTask {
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
