/*
 * Dialog task whose call returns the runner's api.loadDefault result; the api is read when call
 * runs.
 */
package unnamed;

final class LoadDefaultCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;

    LoadDefaultCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadDefault();
    }
}
