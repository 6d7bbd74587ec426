/*
 * Dialog task whose call returns the runner's api.loadLast result; the api is read when call runs.
 */
package unnamed;

final class LoadLastCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;

    LoadLastCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadLast();
    }
}
