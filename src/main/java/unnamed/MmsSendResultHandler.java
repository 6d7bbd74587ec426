/*
 * Turns the sender's result messages into UI. Code 1 shows a short success toast; code 2 shows a
 * failure dialog with the error text from obj. Every message, including codes with no case here,
 * is also passed to the base Handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.cqyd.R;

final class MmsSendResultHandler extends Handler {
   private MmsSender owner;

   MmsSendResultHandler(MmsSender owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      AlertDialog dialog;
      switch(message.what) {
      case 1:
         Toast.makeText(this.owner.context, this.owner.context.getString(R.string.success), Toast.LENGTH_SHORT).show();
         break;
      case 2:
         String error = (String)message.obj;
         AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
         builder.setTitle(this.owner.context.getString(R.string.fail));
         // A null or empty error, which is what MmsSendCallback always sends, falls back to the
         // fail string.
         if(TextUtils.isEmpty(error)) {
            error = this.owner.context.getString(R.string.fail);
         }

         builder.setMessage(error);
         // The confirm button cancels the dialog.
         builder.setNegativeButton(this.owner.context.getString(R.string.confirm), new DialogDismissListener(this));
         dialog = builder.create();
         dialog.show();
      }

      super.handleMessage(message);
   }
}
