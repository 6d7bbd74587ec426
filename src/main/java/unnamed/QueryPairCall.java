/*
 * Dialog task whose call passes its two stored strings, in constructor order, to the runner's
 * api.queryPair and returns the resulting ApiResult.
 */
package unnamed;

final class QueryPairCall implements ApiTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    QueryPairCall(ApiTaskRunner apiTaskRunner, String str, String str2) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final ApiResult call() {
        return this.runner.api.queryPair(this.first, this.second);
    }
}
