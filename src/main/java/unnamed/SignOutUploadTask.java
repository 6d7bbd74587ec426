/*
 * Uploads a sign-out record from a background thread and reports to SignOutActivity through its
 * message handler. It polls every two seconds while signStatus is "0" and no longitude is known.
 * It then follows one of three paths: a location failure report, a missing enterprise id report,
 * or a signed SignInRequest of type "2" sent to an endpoint chosen by whether enterCode is
 * "10000". The reply becomes what 1 on code "0" and what 2 otherwise, with what 6 sent before and
 * after it.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.app.attence.SignOutActivity;

import java.util.Calendar;
import java.util.TimeZone;

public final class SignOutUploadTask implements Runnable {

    private SignOutActivity activity;

    public SignOutUploadTask(SignOutActivity signOutActivity) {
        activity = signOutActivity;
    }

    @Override
    public final void run() {
        // The Looper is prepared before any work; loopQueued is reached only at the end of an
        // upload.
        Looper.prepare();

        // wait until a position is available
        while ("0".equals(activity.signStatus) && AppUtils.isBlank(activity.longitude)) {
            try {
                // Exceptions from the sleep are ignored and polling continues.
                Thread.sleep(2000L);
            } catch (Exception e) {
            }
        }

        // After waiting, a blank longitude with a failed location lookup sends what 6, then what 3
        // carrying a ContactFields whose avatar is "1".
        if ((AppUtils.isBlank(activity.longitude))
            && (activity.locationHelper.isLocationFailed())) {
            Message msg = new Message();
            msg.what = 3;

            ContactFields contact = new ContactFields();
            contact.avatar = "1";
            msg.obj = contact;

            SignOutActivity.getMessageHandler(activity).sendEmptyMessage(6);
            SignOutActivity.getMessageHandler(activity).sendMessage(msg);
        }  else if ("10000".equals(activity.enterCode) && AppUtils.isBlank(activity.enterId)) {
            // Enterprise "10000" needs an enterprise id; without one, only what 8 is sent and no
            // upload happens.
            SignOutActivity.getMessageHandler(activity).sendEmptyMessage(8);
        } else {
                // what 7 marks the start of an upload.
                SignOutActivity.getMessageHandler(activity).sendEmptyMessage(7);

                SignInRequest signOutRequest = new SignInRequest();
                signOutRequest.enterCode = activity.enterCode;
                signOutRequest.enterId = activity.enterId;

                Calendar timeStamp = Calendar.getInstance();
                // The timestamp is epoch milliseconds, which the zone does not change; it goes
                // into both the time field and the signature.
                timeStamp.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                String timeStampValue = new StringBuilder(
                        String.valueOf(timeStamp.getTimeInMillis()))
                        .toString();
                signOutRequest.time = timeStampValue;
                signOutRequest.type = "2";
                signOutRequest.longitude = activity.longitude;
                signOutRequest.latitude = activity.latitude;
                signOutRequest.mobile = activity.mobile;

                if (activity.locationHelper.isNetworkConnected()) {
                    signOutRequest.ip = AppUtils2.getLocalIpAddress();
                } else {
                    signOutRequest.ip = "255.255.255.255";
                }

                signOutRequest.deviceId = AppUtils2.getDeviceId(activity);

                String url;
                boolean isSkq;

                // Other enterprise codes sign time + enterCode + mobile and send with isSkq false;
                // e.g. time T, code C and mobile M give TCM, which encryptValue signs with
                // activity.key.
                if (!"10000".equals(activity.enterCode)) {
                    url = "http://app.service.example/meet/saveSignInOrOff.action";
                    isSkq = false;

                    StringBuilder sb = new StringBuilder();
                    sb.append(timeStampValue).append(activity.enterCode);
                    sb.append(activity.mobile);

                    signOutRequest.sign = SignOutActivity.encryptValue(activity,
                            activity.key, sb.toString());
                } else {
                    // Enterprise "10000" signs time + enterCode + enterId, uses the other endpoint
                    // and sends with isSkq true.
                    StringBuilder sb = new StringBuilder();
                    sb.append(timeStampValue).append(activity.enterCode);
                    sb.append(activity.enterId);

                    signOutRequest.sign = SignOutActivity.encryptValue(activity,
                            activity.key, sb.toString());
                    url = "http://attendance.service.example:9095/dataInterface/httpServer?action=signInOutInfoUpload";
                    isSkq = true;
                }

                // The reply is returned directly, so this thread waits for it; its code decides
                // between what 1 and what 2.
                ApiResult result = new ImApiClient(activity).signIn(url, signOutRequest,
                        isSkq, activity.key);

                // Only code "0" counts as success; result.getResult() is placed in obj in both
                // branches.
                if ("0".equals(result.code)) {
                    SignOutActivity.getMessageHandler(activity).sendEmptyMessage(6);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result.getResult();

                    SignOutActivity.getMessageHandler(activity).sendMessage(msg);
                } else {
                    SignOutActivity.getMessageHandler(activity).sendEmptyMessage(6);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result.getResult();

                    SignOutActivity.getMessageHandler(activity).sendMessage(msg);
                }
                // what 6 is sent again after the result message.
                SignOutActivity.getMessageHandler(activity).sendEmptyMessage(6);
                AppUtils.loopQueued();

            }
        }
}
