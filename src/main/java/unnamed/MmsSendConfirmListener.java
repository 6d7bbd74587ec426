/*
 * Positive button of the send confirmation. When a server URL is configured, it stores the current
 * user session on the preview, joins the tagged numbers into a recipient string and attaches the
 * preview bitmap as Base64 text if one is present. It then hands everything to the activity's
 * presenter, which must be an MmsSender. Without a server URL it only shows a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.activity.MMSPreviewActivity;

final class MmsSendConfirmListener implements DialogInterface.OnClickListener {
   private MmsPreviewSendClickListener owner;

   MmsSendConfirmListener(MmsPreviewSendClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(!AppUtils.isBlank(SmsApiClient.serverUrl)) {
         // Set first because getMmsInfo is read below when submitting.
         MMSPreviewActivity.setMmsInfo(this.owner.activity, UserSession.getInstance());
         String acceptors = "";

         // comma-separated list of the numbers stored as tags on the selected views
         for(int index = 0; index < MMSActivity.mobileTagGroup.getChildCount(); ++index) {
            View child = MMSActivity.mobileTagGroup.getChildAt(index);
            if(child != null) {
               String number = child.getTag().toString();
               if(number != null) {
                  // Every number gets a trailing comma; e.g. tags "111" and "222" give "111,222,".
                  acceptors = acceptors + number + ",";
               }
            }
         }

         // Without a bitmap an empty string is sent as the image.
         if(MMSPreviewActivity.getBitmap(this.owner.activity) != null) {
            // Base64.DEFAULT inserts line breaks into the encoded text.
            byte[] encoded = Base64.encode(MMSActivity.compressToBytes(MMSPreviewActivity.getBitmap(this.owner.activity)), Base64.DEFAULT);
            ((MmsSender)this.owner.activity.presenter).submitRegister(MMSPreviewActivity.getMmsInfo(this.owner.activity), acceptors, MMSPreviewActivity.getTitle(this.owner.activity), MMSPreviewActivity.getContent(this.owner.activity), new String(encoded), true);
         } else {
            ((MmsSender)this.owner.activity.presenter).submitRegister(MMSPreviewActivity.getMmsInfo(this.owner.activity), acceptors, MMSPreviewActivity.getTitle(this.owner.activity), MMSPreviewActivity.getContent(this.owner.activity), "", true);
         }
      } else {
         this.owner.activity.showToast(this.owner.activity.getString(R.string.mas_no_register_tip));
      }
   }
}
