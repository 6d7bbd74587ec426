/*
 * Requests the current user's nickname through ImApiClient and, on success, saves it in
 * MngSelfInfoActivity's static profile data under the user id.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.application.MyApplication;

public final class FetchSignatureTask implements Runnable {

    public FetchSignatureTask(MngSelfInfoActivity activity) {
    }

    @Override
    public final void run() {
        ImApiClient apiClient = new ImApiClient(MyApplication.getInstance());
        ApiResult result = apiClient.getNickname(AppUtils.nullToEmpty(UserSession.getInstance().userId));
        // Success means a non-null reply whose code is "0", compared ignoring case.
        if (result != null && "0".equalsIgnoreCase(result.code)) {
            String signature = (String) result.getResult();
            // A null or empty value leads to no save call at all.
            if (signature != null && !"".equals(signature)) {
                MngSelfInfoActivity.getProfileData().saveNickname(AppUtils.nullToEmpty(UserSession.getInstance().userId), signature);
            }
        }
    }
}
