/*
 * Text click listener for tags that does nothing; the activity passed in is not stored.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class NoOpCancelListener implements CancleableTextView.OnTextClickListener {
   public NoOpCancelListener(MMSActivity activity) {
   }

   @Override
   public final void onTextClick() {
   }
}
