/*
 * Dialog task that asks the client's API to change an account's password using the old and new
 * passwords and a session id, wrapping the returned code in an ApiResult.
 */
package unnamed;

public final class ChangePasswordTask implements LoadingDialogTask.DialogTask {

    private final String account;
    private final String oldPassword;
    private final String newPassword;
    private final String sessionId;
    private ApiClient owner;

    public ChangePasswordTask(ApiClient apiClient, String account, String oldPassword, String newPassword,
                            String sessionId) {
        this.owner = apiClient;
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.sessionId = sessionId;
    }

    @Override
    public ApiResult call() {
        String code = owner.api.updatePassword(account, oldPassword, newPassword, sessionId);

        ApiResult result = new ApiResult();
        // A blank code from the API is reported as "1"; any other code is kept as given.
        result.code = (AppUtils.isBlank(code) ? "1" : code);
        return result;
    }
}
