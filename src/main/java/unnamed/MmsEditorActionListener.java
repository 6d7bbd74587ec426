/*
 * Editor action handler for the phone number field: on any editor action, a non-blank entry
 * becomes a checked, removable tag in the shared static mobileTagGroup. The field is then cleared,
 * the title shows the new count, and the count is posted to the activity's handler.
 */
package unnamed;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class MmsEditorActionListener implements TextView.OnEditorActionListener {
   /**
    * Package-visible so MmsTagRemoveListener can reach the activity through this listener.
    */
   MMSActivity activity;

   public MmsEditorActionListener(MMSActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      String number = MMSActivity.getPhoneNumEditor(this.activity).getText().toString();
      if(!AppUtils.isBlank(number)) {
         // Stored on the activity as the last number entered; each new entry overwrites it.
         this.activity.mobileNum = number;
         MMSActivity.getPhoneNumEditor(this.activity).setText("");
         CancleableTextView tag = new CancleableTextView(this.activity);
         tag.setLabel(this.activity.mobileNum);
         // The tag holds the number; MmsSendConfirmListener later reads each child's tag to build
         // the recipient list.
         tag.setTag(this.activity.mobileNum);
         tag.setChecked(true);
         tag.setDeleteListener(new MmsTagRemoveListener(this, tag));
         tag.setTextClickListener(new NoOpTagListener(this));
         // Inserting at getChildCount appends the tag after the existing ones.
         MMSActivity.mobileTagGroup.addView(tag, MMSActivity.mobileTagGroup.getChildCount());
         MMSActivity.setStatusText(this.activity, this.activity.getString(R.string.mas_message_selected) + MMSActivity.mobileTagGroup.getChildCount() + this.activity.getString(R.string.mas_message_wei));
         MMSActivity.getTitleView(this.activity).setTitle(MMSActivity.getStatusText(this.activity));
         MMSActivity.getTitleView(this.activity).invalidate();
         Message message = new Message();
         // Message code 90001, with the new tag count as obj.
         message.what = 90001;
         message.obj = Integer.valueOf(MMSActivity.mobileTagGroup.getChildCount());
         MMSActivity.getHandler(this.activity).sendMessage(message);
      }

      // Returns true even for a blank entry, so the action is always consumed.
      return true;
   }
}
