/*
 * Uploads a sign-in record from a background thread and reports each stage to SignInActivity
 * through numbered handler messages. It first polls every two seconds while pauseState is "0" and
 * no longitude is known. It then reports a location failure, reports a missing enterprise id, or
 * builds and sends a signed SignInRequest of type "1". The endpoint, signed fields and data flag
 * depend on whether enterCode is "10000". The reply becomes what 1 on code "0" and what 2
 * otherwise, with what 6 sent before and after.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.app.attence.SignInActivity;

import java.util.Calendar;
import java.util.TimeZone;

public final class SignInUploadTask implements Runnable {
    private SignInActivity activity;

    public SignInUploadTask(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public final void run() {
        // The Looper is prepared before any work; loopQueued is reached only after a completed
        // upload.
        Looper.prepare();

        // wait until a position is available
        while ("0".equals(activity.pauseState) && AppUtils.isBlank(activity.longitude)) {
            try {
                // Exceptions from the sleep are ignored and polling continues.
                Thread.sleep(2000L);
            } catch (Exception e) {
            }
        }

        // After the wait, a blank longitude with a failed location lookup sends what 6 and then
        // what 3, whose ContactFields has avatar "1"; nothing is uploaded.
        if ((AppUtils.isBlank(activity.longitude))
                && (activity.signInManager.isLocationFailed())) {
            Message message = new Message();
            message.what = 3;

            ContactFields address = new ContactFields();
            address.avatar = "1";

            message.obj = address;
            SignInActivity.getHandler(activity).sendEmptyMessage(6);

            SignInActivity.getHandler(activity).sendMessage(message);

            
        } else {
            // When enterCode is "10000", an enterprise id is required; without one, what 6 and
            // what 8 are sent and nothing is uploaded.
            if ("10000".equals(activity.enterCode) && AppUtils.isBlank(activity.enterId)) {
                SignInActivity.getHandler(activity).sendEmptyMessage(6);
                SignInActivity.getHandler(activity).sendEmptyMessage(8);
                
            } else {
                // what 7 is sent before the request is assembled.
                SignInActivity.getHandler(activity).sendEmptyMessage(7);

                SignInRequest param = new SignInRequest();
                param.enterCode = activity.enterCode;
                param.enterId = activity.enterId;

                Calendar calendar = Calendar.getInstance();
                // getTimeInMillis returns epoch milliseconds whatever the zone, so the UTC setting
                // leaves time unchanged; the same string is used in the request and the signature.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                String time = new StringBuilder(String.valueOf(calendar.getTimeInMillis())).toString();
                param.time = time;
                param.type = "1";
                param.longitude = activity.longitude;
                param.latitude = activity.latitude;

                if (activity.signInManager.isNetworkConnected()) {
                    param.ip = AppUtils2.getLocalIpAddress();
                } else {
                    param.ip = "255.255.255.255";
                }

                param.deviceId = AppUtils2.getDeviceId(activity);
                param.mobile = activity.mobile;

                String address;
                boolean hasData;

                // Other enterprise codes sign time + enterCode + mobile and send with hasData
                // false; e.g. time T, code C and mobile M give the string TCM, which goes to
                // buildSignValue with activity.key.
                if (!"10000".equals(activity.enterCode)) {
                    address = "http://app.service.example/meet/saveSignInOrOff.action";
                    hasData = false;

                    StringBuilder signBuilder = new StringBuilder();
                    signBuilder.append(time).append(activity.enterCode);
                    String sign = signBuilder.append(activity.mobile).toString();
                    param.sign = SignInActivity.buildSignValue(activity, activity.key, sign);
                } else {
                    StringBuilder signBuilder = new StringBuilder();
                    signBuilder.append(time).append(activity.enterCode);
                    String sign = signBuilder.append(activity.enterId).toString();
                    param.sign = SignInActivity.buildSignValue(activity, activity.key, sign);
                    address = "http://attendance.service.example:9095/dataInterface/httpServer?action=signInOutInfoUpload";
                    hasData = true;
                }

                // signIn returns the reply directly, so this thread waits for the call to finish.
                ApiResult result = new ImApiClient(activity).signIn(address, param, hasData, activity.key);
                // Only code "0" counts as success; any other code becomes what 2, and getResult()
                // travels in obj either way.
                if ("0".equals(result.code)) {
                    SignInActivity.getHandler(activity).sendEmptyMessage(6);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result.getResult();
                    SignInActivity.getHandler(activity).sendMessage(msg);
                    
                } else {
                    SignInActivity.getHandler(activity).sendEmptyMessage(6);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result.getResult();
                    SignInActivity.getHandler(activity).sendMessage(msg);
                    
                }
                // what 6 is sent again after the result message.
                SignInActivity.getHandler(activity).sendEmptyMessage(6);
                AppUtils.loopQueued();
            }
        }
    }
}
