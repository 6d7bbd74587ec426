/*
 * Click handler that opens the contact message center from the MMS screen without waiting for a
 * result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public final class MmsContactMsgCenterClickListener implements View.OnClickListener {
   private MMSActivity activity;

   public MmsContactMsgCenterClickListener(MMSActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, ContactMsgCenterActivity.class);
      // The value 4 is passed under the launch key for the receiving screen to read.
      intent.putExtra("launch", 4);
      this.activity.startActivity(intent);
   }
}
