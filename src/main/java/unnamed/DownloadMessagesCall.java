/*
 * Captures a runner with a start and an end time so that call can later download messages for
 * them.
 */
package unnamed;

final class DownloadMessagesCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    DownloadMessagesCall(ApiTaskRunner apiTaskRunner, String startTime, String endTime) {
        this.runner = apiTaskRunner;
        this.first = startTime;
        this.second = endTime;
    }

    @Override
    public final ApiResult call() {
        // Unlike the other calls, this goes through the runner's dataService field instead of
        // building a new MyyuleApi.
        return this.runner.dataService.downloadMessages(this.first, this.second);
    }
}
