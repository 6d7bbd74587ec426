package unnamed;

import android.util.Log;

import org.json.JSONObject;

public final class JsonRequestTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private final String thirdArg;
    private final int timeout;
    private ApiClient owner;

    public JsonRequestTask(ApiClient apiClient, int i, String firstArg, String secondArg, String thridArg) {
        this.owner = apiClient;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thridArg;
        this.timeout = i;
    }

    @Override
    public ApiResult call() {
        ApiResult result = new ApiResult();
        if (timeout > 5 * 1000) {
            JSONObject json = owner.api.login(this.firstArg, this.secondArg, thirdArg, timeout);

            try {
                if (json == null || json.isNull("status")) {
                    result.code = "-1";
                } else {
                    result.code = json.getString("status");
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
