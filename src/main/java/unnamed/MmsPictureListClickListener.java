/*
 * Click handler that creates the activity's picture list on first use and reuses the same list
 * afterwards.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.MMSPictureList;

public final class MmsPictureListClickListener implements View.OnClickListener {
   private MMSActivity activity;

   public MmsPictureListClickListener(MMSActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(null == this.activity.pictureList) {
         this.activity.pictureList = new MMSPictureList(this.activity);
      }

      // When isOwnerFinishing reports true, the list may still be created but it is not shown.
      if(!this.activity.pictureList.isOwnerFinishing()) {
         this.activity.pictureList.show();
         return;
      }
   }
}
