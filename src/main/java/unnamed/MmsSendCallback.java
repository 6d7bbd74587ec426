/*
 * Receives the result of a send request and, when the sender has a listener, posts message 1 for
 * status "0" or message 2 for status "1" to the sender's handler.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

final class MmsSendCallback implements AsyncRequestRunner.ResultReceiver {
   private MmsSender owner;

   MmsSendCallback(MmsSender owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(SendResult result) {
      try {
         if(this.owner.getListener() != null) {
            if("0".equals(result.status)) {
               Message success = new Message();
               success.what = 1;
               this.owner.handler.sendMessage(success);
            }

            // Other statuses post nothing; this failure message carries no obj, so the handler
            // falls back to the fail text.
            if("1".equals(result.status)) {
               Message failure = new Message();
               failure.what = 2;
               this.owner.handler.sendMessage(failure);
            }
         }
      } catch (Exception e) {
         // Exceptions are logged and not rethrown.
         Log.e("com.ralreno.cqyd", e.getMessage(), e);
      }
   }
}
