package unnamed;

final class DownloadMessagesCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    DownloadMessagesCall(ApiTaskRunner apiTaskRunner, String str, String str2) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.downloadMessages(this.first, this.second);
    }
}
