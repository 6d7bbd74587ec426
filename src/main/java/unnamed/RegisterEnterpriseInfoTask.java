/*
 * Background job that fetches advertisement images for the enterprise-info registration screen and
 * reports back through the activity's handler. It picks a city id and calls the API with the
 * activity's type code. On code "0" it passes the third string of the first returned item to
 * setPageUrl and posts message 1. Any other code posts message 2.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.RegisterEnterpriseInfoActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

public final class RegisterEnterpriseInfoTask implements Runnable {
    private RegisterEnterpriseInfoActivity activity;

    public RegisterEnterpriseInfoTask(RegisterEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String city;
        // A null or empty local id falls back to the fixed city value "9999"; otherwise the stored
        // local id is used.
        if (TextUtils.isEmpty(MyApplication.getInstance().appController
                .getLocalId())) {
            city = "9999";
        } else {
            city = MyApplication.getInstance().appController.getLocalId();
        }
        ImApiClient client = new ImApiClient(activity);
        ApiResult objResult = client.getAdvertisementImages(city,
                RegisterEnterpriseInfoActivity.getTypeCode(activity));
        if ("0".equals(objResult.code)) {
            try {
                ArrayList<Object> list = (ArrayList<Object>) objResult
                        .getResult();
                // A null or empty list leaves the page URL unchanged, but message 1 is still
                // posted.
                if (list != null && list.size() > 0) {
                    FourStrings photoUrl = (FourStrings) list.get(0);
                    RegisterEnterpriseInfoActivity.setPageUrl(activity,
                            photoUrl.third);
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            } finally {
                RegisterEnterpriseInfoActivity
                        .getHandler(activity)
                        .obtainMessage(1)
                        .sendToTarget();
            }
        } else {
            RegisterEnterpriseInfoActivity
                    .getHandler(activity)
                    .obtainMessage(2)
                    .sendToTarget();
        }
    }
}
