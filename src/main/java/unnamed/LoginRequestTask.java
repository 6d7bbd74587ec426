/*
 * Dialog task that logs in through the client's API and turns the JSON reply into an ApiResult,
 * using "-1" for every failure.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

public final class LoginRequestTask implements LoadingDialogTask.DialogTask {

    private final String username;
    private final String password;
    private final String timestamp;
    private final int timeout;
    private ApiClient owner;

    public LoginRequestTask(ApiClient apiClient, int timeout, String username, String password, String timestamp) {
        this.owner = apiClient;
        this.username = username;
        this.password = password;
        this.timestamp = timestamp;
        this.timeout = timeout;
    }

    @Override
    public ApiResult call() {
        ApiResult result = new ApiResult();
        // Timeouts of 5000 or less skip the request entirely, so 5000 itself gives "-1" while 5001
        // goes ahead.
        if (timeout > 5 * 1000) {
            JSONObject json = owner.api.login(this.username, this.password, timestamp, timeout);

            try {
                // A null reply, or a missing or null status, counts as a failure.
                if (json == null || json.isNull("status")) {
                    result.code = "-1";
                } else {
                    result.code = json.getString("status");
                    // A null or absent desc becomes an empty message, and the whole JSON is kept
                    // as the result.
                    result.message = (json.isNull("desc") ? "" : json.getString("desc"));
                    result.setResult(json);
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
                result.code = "-1";
            }
        } else {
            result.code = "-1";
        }
        return result;
    }
}
