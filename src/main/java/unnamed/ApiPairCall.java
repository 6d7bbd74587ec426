/*
 * A loading-dialog task that, when called, passes the stored mobile number and code to the owning
 * client's API registration call.
 */
package unnamed;

final class ApiPairCall implements LoadingDialogTask.DialogTask {

    private final String mobile;
    private final String code;
    private ApiClient owner;

    ApiPairCall(ApiClient apiClient, String mobile, String code) {
        this.owner = apiClient;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public ApiResult call() {
        return owner.api.registerByMobile(mobile, code);
    }
}
