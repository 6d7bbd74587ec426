/*
 * Result receiver for loading history pages: it re-enables the footer and, on status "0", sends
 * empty message 0 to the activity's refresh handler.
 */
package unnamed;

import com.ralreno.mas.activity.MsgHistroryListActivity;

public final class MsgHistoryListCallback implements AsyncRequestRunner.ResultReceiver {
   private MsgHistroryListActivity activity;

   public MsgHistoryListCallback(MsgHistroryListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(SendResult result) {
      // Re-enabled for any status, so the footer can be tapped again after a failure.
      MsgHistroryListActivity.getFooterText(this.activity).setClickable(true);
      if(result.status.equals("0")) {
         MsgHistroryListActivity.getRefreshHandler(this.activity).sendEmptyMessage(0);
      }

   }
}
