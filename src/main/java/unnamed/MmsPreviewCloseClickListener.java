/*
 * Close handler for the MMS preview: it finishes the activity, then clears its bitmap reference.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSPreviewActivity;

public final class MmsPreviewCloseClickListener implements View.OnClickListener {
   private MMSPreviewActivity activity;

   public MmsPreviewCloseClickListener(MMSPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
      // clearBitmap, called with null, runs only when a bitmap is present and not yet recycled.
      if(MMSPreviewActivity.getBitmap(this.activity) != null && !MMSPreviewActivity.getBitmap(this.activity).isRecycled()) {
         MMSPreviewActivity.clearBitmap(this.activity, null);
      }
   }
}
