/*
 * Click handler that opens the add-number screen and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.mas.activity.AddMobileActivity;
import com.ralreno.mas.activity.MMSActivity;

public final class MmsAddMobileClickListener implements View.OnClickListener {
   private MMSActivity activity;

   public MmsAddMobileClickListener(MMSActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, AddMobileActivity.class);
      // Request code 3 lets the activity's result handling tell this return apart from other
      // requests.
      this.activity.startActivityForResult(intent, 3);
   }
}
