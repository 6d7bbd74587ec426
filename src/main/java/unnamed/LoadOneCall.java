/*
 * Dialog task whose call passes the string given at construction to the runner's api.loadOne and
 * returns its ApiResult.
 */
package unnamed;

final class LoadOneCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final String value;

    LoadOneCall(ApiTaskRunner apiTaskRunner, String str) {
        this.runner = apiTaskRunner;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.loadOne(this.value);
    }
}
