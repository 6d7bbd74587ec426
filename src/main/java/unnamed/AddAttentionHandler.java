/*
 * Receives the result codes that AddRecommendAttentionTask posts from its worker thread and
 * updates the screen on the handler's thread. Code 6 means the follow succeeded and code 7 means
 * it failed. Both dismiss the adapter's progress dialog and show a centered toast. Any other code
 * is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

final class AddAttentionHandler extends Handler {
    private RecommendAttentionAdapter adapter;

    AddAttentionHandler(RecommendAttentionAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 6: {
                if(this.adapter.progressDialog != null) {
                    this.adapter.progressDialog.dismiss();
                }
                // Only on success: redraws the list so the row picks up the isFocused "0" the task
                // set, then broadcasts that the followed set changed.
                this.adapter.notifyDataSetChanged();
                AppUtils.makeResultToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.attention_add_suc), Gravity.CENTER, 0, 0, 0).show();
                Intent intent = new Intent("ONCON_MYATTENTION_CHANGEED");
                MyApplication.getInstance().sendBroadcast(intent);
                break;
            }
            case 7: {
                if(this.adapter.progressDialog != null) {
                    this.adapter.progressDialog.dismiss();
                }

                AppUtils.makeResultToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.attention_add_fail), Gravity.CENTER, 0, 0, 0).show();
                break;
            }
        }
    }
}
