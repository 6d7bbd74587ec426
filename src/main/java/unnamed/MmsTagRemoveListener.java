/*
 * Delete handler for tags created by MmsEditorActionListener. It removes the tag from the shared
 * static group and stores the new count text as the activity's status text. It then sets the title
 * to that text, or to the editor title once no tags remain.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

final class MmsTagRemoveListener implements CancleableTextView.OnDeleteListener {
   /**
    * Kept only to reach the activity through the editor's package-visible field.
    */
   private MmsEditorActionListener editor;
   private final CancleableTextView view;

   MmsTagRemoveListener(MmsEditorActionListener editor, CancleableTextView view) {
      this.editor = editor;
      this.view = view;
   }

   @Override
   public final void onDelete() {
      MMSActivity.mobileTagGroup.removeView(this.view);
      // Status text is updated even when the count drops to zero, giving the prefix, then 0, then
      // the suffix.
      MMSActivity.setStatusText(this.editor.activity, this.editor.activity.getString(R.string.mas_message_selected) + MMSActivity.mobileTagGroup.getChildCount() + this.editor.activity.getString(R.string.mas_message_wei));
      if(MMSActivity.mobileTagGroup.getChildCount() > 0) {
         MMSActivity.getTitleView(this.editor.activity).setTitle(MMSActivity.getStatusText(this.editor.activity));
      } else {
         MMSActivity.getTitleView(this.editor.activity).setTitle(this.editor.activity.getString(R.string.mas_mms_editor_title));
      }

      MMSActivity.getTitleView(this.editor.activity).invalidate();
   }
}
