/*
 * Dialog task whose call passes the RecordRequest given at construction to the runner's
 * api.sendRecord and returns that ApiResult unchanged.
 */
package unnamed;

final class SendRecordCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final RecordRequest request;

    SendRecordCall(ApiTaskRunner apiTaskRunner, RecordRequest recordRequest) {
        this.runner = apiTaskRunner;
        this.request = recordRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.sendRecord(this.request);
    }
}
