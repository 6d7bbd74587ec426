/*
 * Dialog task whose call returns the runner's api.loadAll result; the api is read when call runs.
 */
package unnamed;

final class LoadAllCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;

    LoadAllCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadAll();
    }
}
