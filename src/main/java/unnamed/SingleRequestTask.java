/*
 * A loading-dialog task that sends a verification code request for the stored mobile number
 * through the owning client's API.
 */
package unnamed;

final class SingleRequestTask implements LoadingDialogTask.DialogTask {

    private final String arg;
    private ApiClient owner;

    SingleRequestTask(ApiClient bapiClient, String mobile) {
        this.owner = bapiClient;
        this.arg = mobile;
    }

    @Override
    public ApiResult call() {
        return owner.api.sendVerifyCode(arg);
    }
}
