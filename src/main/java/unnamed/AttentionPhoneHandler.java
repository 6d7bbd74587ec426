/*
 * Turns the background results of the phone-attention screen into UI feedback on the adapter's
 * context. Message 5 carries an invitation ApiResult and shows an invite-success or invite-failure
 * toast. Messages 6, 7 and 8 end a follow request, so each first dismisses the progress dialog.
 * After that, 6 shows the success toast and refreshes the list, 7 shows the failure toast, and 8
 * shows the failure toast with an error code. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

final class AttentionPhoneHandler extends Handler {
    private AttentionPhoneAdapter adapter;

    AttentionPhoneHandler(AttentionPhoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;
        // This case does not touch the progress dialog. Only an ApiResult code of "0" gives the
        // success toast, which is built from the invite and success strings.
        case 5:
            ApiResult apiResult = (ApiResult) message.obj;
            if ("0".equals(apiResult.code)) {
                AppUtils.makeResultToast(this.adapter.context,
                        new StringBuilder(
                                String.valueOf(this.adapter.context
                                        .getString(com.ralreno.cqyd.R.string.invite)))
                                .append(this.adapter.context
                                        .getString(com.ralreno.cqyd.R.string.success))
                                .toString(), Gravity.CENTER, 0, 0, 0).show();
                return;
            }
            AppUtils.makeResultToast(this.adapter.context,
                    new StringBuilder(
                            String.valueOf(this.adapter.context
                                    .getString(com.ralreno.cqyd.R.string.invite)))
                            .append(this.adapter.context
                                    .getString(com.ralreno.cqyd.R.string.fail)).toString(),
                    Gravity.CENTER, 0, 0, 0).show();
            return;
        case 6:
            if (this.adapter.progressDialog != null)
                this.adapter.progressDialog.dismiss();
            AppUtils.makeResultToast(
                    this.adapter.context,

                    this.adapter.context.getResources().getString(
                            com.ralreno.cqyd.R.string.attention_add_suc), Gravity.CENTER, 0, 0, 0).show();
            // The refresh comes after the toast so that the rows AttentionAddTask posted before
            // this message appear in the list.
            this.adapter.notifyDataSetChanged();
            return;
        case 7:
            if (this.adapter.progressDialog != null)
                this.adapter.progressDialog.dismiss();
            AppUtils.makeResultToast(
                    this.adapter.context,
                    this.adapter.context.getResources().getString(
                            com.ralreno.cqyd.R.string.attention_add_fail), Gravity.CENTER, 0, 0, 0).show();
            return;
        case 8:
            if (this.adapter.progressDialog != null)
                this.adapter.progressDialog.dismiss();
            String errorCode = (String) message.obj;
            // obj holds the result string from AttentionAddTask. A blank value, such as an empty
            // string, falls back to the plain failure toast; any other value is appended after a
            // label.
            if (AppUtils.isBlank(errorCode)) {
                AppUtils.makeResultToast(
                        this.adapter.context,

                        this.adapter.context.getResources().getString(
                                com.ralreno.cqyd.R.string.attention_add_fail),
                        Gravity.CENTER,
                        0,
                        0,
                        0).show();
                return;
            }
            AppUtils.makeResultToast(this.adapter.context,
                    new StringBuilder(
                            String.valueOf(this.adapter.context
                                    .getResources()
                                    .getString(com.ralreno.cqyd.R.string.attention_add_fail))).append(" 错误码：")
                            .append(errorCode).toString(), Gravity.CENTER, 0, 0, 0).show();
            return;
        }
    }
}
