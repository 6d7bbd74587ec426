/*
 * Click handler for a category title: it finds the title's position among the activity's titles
 * and snaps the scroll layout to that screen.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MasAddTextModelActivity;

public final class MasModelItemClickListener implements View.OnClickListener {
   private MasAddTextModelActivity activity;
   private final String item;

   public MasModelItemClickListener(MasAddTextModelActivity activity, String item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      int index = 0;

      while(true) {
         // Bounded by the contents array's length while the titles array is compared; no match
         // leaves the screen unchanged.
         if(index < MasAddTextModelActivity.getContents(this.activity).length) {
            if(!this.item.equals(MasAddTextModelActivity.getTitles(this.activity)[index])) {
               ++index;
               continue;
            }

            // The first matching title wins, so later duplicates are never reached.
            MasAddTextModelActivity.getScrollLayout(this.activity).snapToScreen(index);
         }

         return;
      }
   }
}
