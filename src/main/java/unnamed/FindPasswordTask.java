/*
 * Dialog task that calls the API's findPassword with two arguments and wraps its returned code in
 * an ApiResult.
 */
package unnamed;

public final class FindPasswordTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private ApiClient owner;

    public FindPasswordTask(ApiClient apiClient, String firstArg, String secondArg) {
        this.owner = apiClient;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public ApiResult call() {
        String code = owner.api.findPassword(firstArg, secondArg);

        ApiResult result = new ApiResult();
        // A blank code becomes "1"; others pass through unchanged.
        result.code = (AppUtils.isBlank(code) ? "1" : code);
        return result;
    }
}
