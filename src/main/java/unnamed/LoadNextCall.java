/*
 * Dialog task whose call returns the runner's api.loadNext result; the api is read when call runs.
 */
package unnamed;

final class LoadNextCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;

    LoadNextCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadNext();
    }
}
