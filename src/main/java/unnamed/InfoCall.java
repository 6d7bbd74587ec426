/*
 * Dialog task whose call passes the stored InfoRequest to the runner's api.submitInfo and returns
 * that ApiResult unchanged.
 */
package unnamed;

final class InfoCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final InfoRequest request;

    InfoCall(ApiTaskRunner apiTaskRunner, InfoRequest infoRequest) {
        this.runner = apiTaskRunner;
        this.request = infoRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.submitInfo(this.request);
    }
}
