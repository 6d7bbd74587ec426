/*
 * Receives the result of a verify request and, when the sender has a listener, posts message 1 for
 * status "0", or message 2 with result.errorMessage as obj for status "1".
 */
package unnamed;

import android.os.Message;
import android.util.Log;

final class MmsSendDetailCallback implements AsyncRequestRunner.ResultReceiver {
   private MmsSender owner;

   MmsSendDetailCallback(MmsSender owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(SendResult result) {
      try {
         if(this.owner.getListener() != null) {
            Message message;
            if("0".equals(result.status)) {
               message = new Message();
               message.what = 1;
               this.owner.handler.sendMessage(message);
            } else if("1".equals(result.status)) {
               message = new Message();
               message.what = 2;
               message.obj = result.errorMessage;
               this.owner.handler.sendMessage(message);
            }
         }
      } catch (Exception e) {
         // Exceptions are logged and not rethrown.
         Log.e("com.ralreno.cqyd", e.getMessage(), e);
      }
   }
}
