/*
 * Click handler that closes the MMS activity through its close method, using the activity passed
 * to the constructor.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;

public final class MmsActivityClickListener implements View.OnClickListener {
   private MMSActivity activity;

   public MmsActivityClickListener(MMSActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.close();
   }
}
