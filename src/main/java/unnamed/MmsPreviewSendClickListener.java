/*
 * Send button handler for the MMS preview. With no recipients it shows a toast; otherwise it asks
 * for confirmation in a dialog whose positive button starts sending and whose negative button goes
 * to MmsSendCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSPreviewActivity;

public final class MmsPreviewSendClickListener implements View.OnClickListener {
   /**
    * Package-visible so MmsSendConfirmListener can reach the activity.
    */
   MMSPreviewActivity activity;

   public MmsPreviewSendClickListener(MMSPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // A count of zero or less blocks sending.
      if(MMSPreviewActivity.getMobileNum(this.activity) <= 0) {
         this.activity.showToast("请返回上一界面添加联系人");
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         // The title reads as the selected-prefix resource, then the count, then the suffix
         // resource.
         builder.setTitle(this.activity.getString(R.string.mas_message_selected) + MMSPreviewActivity.getMobileNum(this.activity) + this.activity.getString(R.string.mas_message_wei));
         builder.setMessage(this.activity.getString(R.string.mas_message_validate_send));
         builder.setPositiveButton(this.activity.getString(R.string.mas_message_ok), new MmsSendConfirmListener(this));
         builder.setNegativeButton(this.activity.getString(R.string.mas_message_cancel), new MmsSendCancelListener(this));
         builder.create().show();
      }
   }
}
