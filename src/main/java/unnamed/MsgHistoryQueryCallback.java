/*
 * Result receiver for a history query that opens the history list screen only on status "0",
 * passing the activity's message type under msgType.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.mas.activity.MsgHistoryActivity;
import com.ralreno.mas.activity.MsgHistroryListActivity;

public final class MsgHistoryQueryCallback implements AsyncRequestRunner.ResultReceiver {
   private MsgHistoryActivity activity;

   public MsgHistoryQueryCallback(MsgHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(SendResult result) {
      // Any other status does nothing; result.status must be non-null here.
      if(result.status.equals("0")) {
         Intent intent = new Intent(this.activity, MsgHistroryListActivity.class);
         intent.putExtra("msgType", MsgHistoryActivity.getMsgType());
         this.activity.startActivity(intent);
      }

   }
}
