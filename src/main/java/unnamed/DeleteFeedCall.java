package unnamed;

final class DeleteFeedCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    DeleteFeedCall(ApiTaskRunner apiTaskRunner, String str, String str2) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final ApiResult call() {
        return new MyyuleApi(this.runner.context, null).deleteFeed(this.first, this.second);
    }
}
