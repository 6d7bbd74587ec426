/*
 * Delete handler for a recipient tag: it removes the view from the shared static group and sets
 * the title to the remaining count, or to the editor title when no tags remain.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class MmsSelectionRemoveListener implements CancleableTextView.OnDeleteListener {
   private MMSActivity activity;
   private final CancleableTextView view;

   public MmsSelectionRemoveListener(MMSActivity activity, CancleableTextView view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public final void onDelete() {
      MMSActivity.mobileTagGroup.removeView(this.view);
      // Built before the check but only used when at least one tag is left.
      String title = this.activity.getString(R.string.mas_message_selected) + MMSActivity.mobileTagGroup.getChildCount() + this.activity.getString(R.string.mas_message_wei);
      // Unlike MmsTagRemoveListener, this does not store the title through setStatusText.
      if(MMSActivity.mobileTagGroup.getChildCount() > 0) {
         MMSActivity.getTitleView(this.activity).setTitle(title);
      } else {
         MMSActivity.getTitleView(this.activity).setTitle(this.activity.getString(R.string.mas_mms_editor_title));
      }

      // Forces a redraw so the new title appears.
      MMSActivity.getTitleView(this.activity).invalidate();
   }
}
