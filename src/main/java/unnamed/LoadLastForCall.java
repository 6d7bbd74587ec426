/*
 * Dialog task whose call passes the string given at construction to the runner's api.loadLastFor
 * and returns its ApiResult.
 */
package unnamed;

final class LoadLastForCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    LoadLastForCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadLastFor(this.value);
    }
}
