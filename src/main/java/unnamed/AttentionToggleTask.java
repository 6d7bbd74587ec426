/*
 * Runs on a worker thread to add or cancel an attention relation between the logged-in mobile and
 * the contact's mobile, then reports to the activity's handler. Adding reports success as message
 * 10 and failure as 11. Cancelling reports success as 8 and failure as 9. Both successful server
 * replies also broadcast "ONCON_MYATTENTION_CHANGEED" through the application.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

final class AttentionToggleTask implements Runnable {

    /**
     * Captured at construction, so the worker acts on the state the switch had when toggled, even
     * if it flips again before run() starts.
     */
    private final boolean isChecked;
    private AttentionCheckListener owner;

    AttentionToggleTask(AttentionCheckListener owner, boolean isChecked) {
        this.owner = owner;
        this.isChecked = isChecked;
    }

    @Override
    public final void run() {
        // 关注
        try {
            // True means the switch was turned on, so an attention is added.
            if (isChecked) {
                JSONObject responseJsonObject = ContactDetailRightSettingActivity.getSettings(owner.activity)
                        .addAttention(UserSession.getInstance().mobile,
                                ContactDetailRightSettingActivity.getMobile(owner.activity));

                // A null response is treated as a failure with no server code: message 11 with no
                // obj.
                if (responseJsonObject != null) {
                    JSONObject jsonObject = AppUtils.getJsonObject(
                            responseJsonObject, "response");
                    // The server's result code is kept in the activity's sourceName field and then
                    // compared.
                    owner.activity.sourceName = jsonObject.getString("result");
                    if ("0".equals(owner.activity.sourceName)) {// 返回码为0，则设置成功
                        Intent intent = new Intent(
                                "ONCON_MYATTENTION_CHANGEED");
                        MyApplication.getInstance().sendBroadcast(intent);
                        ContactDetailRightSettingActivity.getHandler(owner.activity)
                                .sendEmptyMessage(10);
                    } else { // 返回码为其他则提示设置失败
                        // The failing code travels in msg.obj. For example, a reply with result
                        // "14001" on the add path arrives as what=11, obj="14001", because only
                        // the cancel path treats 14001 specially.
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = owner.activity.sourceName;
                        ContactDetailRightSettingActivity.getHandler(owner.activity)
                                .sendMessage(msg);
                    }

                } else {
                    ContactDetailRightSettingActivity.getHandler(owner.activity)
                            .sendEmptyMessage(11);
                }

            } else {
                // 取消关注
                JSONObject responseJsonObject = ContactDetailRightSettingActivity.getSettings(owner.activity)
                        .cancelAttention(UserSession.getInstance().mobile,
                                ContactDetailRightSettingActivity.getMobile(owner.activity));

                // A null response is reported as message 9 with no obj.
                if (responseJsonObject != null) {
                    JSONObject jsonObject = AppUtils.getJsonObject(
                            responseJsonObject, "response");
                    // Cancel results are kept in displayName, not sourceName.
                    owner.activity.displayName = jsonObject.getString("result");

                    if ("0".equals(owner.activity.displayName)) { // 返回码为0，则取消设置成功
                        Intent intent = new Intent(
                                "ONCON_MYATTENTION_CHANGEED");
                        MyApplication.getInstance().sendBroadcast(intent);
                        ContactDetailRightSettingActivity.getHandler(owner.activity)
                                .sendEmptyMessage(8);

                    } else if ("14001".equals(owner.activity.displayName)) {
                        // 返回码为14001，同样视为已取消
                        ContactDetailRightSettingActivity.getHandler(owner.activity)
                                .sendEmptyMessage(8);
                    } else {
                        // 返回码为其他则提示设置失败
                        Message msg = new Message();
                        // Failure message 9 carries the code in obj, like message 11 on the add
                        // path.
                        msg.what = 9;
                        msg.obj = owner.activity.displayName;
                        ContactDetailRightSettingActivity.getHandler(owner.activity)
                                .sendMessage(msg);
                    }

                } else {
                    ContactDetailRightSettingActivity.getHandler(owner.activity)
                            .sendEmptyMessage(9);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing "response" or "result" key, is printed and reported
            // to the handler as a failure with no code.
            e.printStackTrace();
            // The message is chosen from isChecked, so the handler sees the same failure kind as
            // the non-exception paths of that direction.
            ContactDetailRightSettingActivity.getHandler(owner.activity)
                    .sendEmptyMessage(isChecked ? 11 : 9);
        }
    }
}
