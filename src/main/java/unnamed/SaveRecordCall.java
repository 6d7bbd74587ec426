/*
 * Dialog task whose call passes the RecordRequest given at construction to the runner's
 * api.saveRecord and returns that ApiResult unchanged.
 */
package unnamed;

final class SaveRecordCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final RecordRequest request;

    SaveRecordCall(ApiTaskRunner apiTaskRunner, RecordRequest recordRequest) {
        this.runner = apiTaskRunner;
        this.request = recordRequest;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.saveRecord(this.request);
    }
}
