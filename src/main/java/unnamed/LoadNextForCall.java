/*
 * Dialog task whose call passes the string given at construction to the runner's api.loadNextFor
 * and returns its ApiResult.
 */
package unnamed;

final class LoadNextForCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    LoadNextForCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadNextFor(this.value);
    }
}
