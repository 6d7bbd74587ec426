/*
 * Opens the system message detail screen for the row whose position is stored in the clicked
 * view's tag_position tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMSysMessageDetailActivity;

final class ItemOpenListener implements View.OnClickListener {

    private SysMessageAdapter owner;
    ItemOpenListener(SysMessageAdapter owner) {
        super();
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer; if the tag is missing, unboxing fails.
        int position = (Integer)v.getTag(com.ralreno.cqyd.R.id.tag_position);
        
        
        SIXmppMessage msg = (SIXmppMessage) owner.messages.get(position);
        
        // Only the message id and text are passed. Request code 1001 marks the result, and
        // owner.context must be an Activity for the cast below to succeed.
        Intent itent = new Intent(owner.context,IMSysMessageDetailActivity.class);
        itent.putExtra("msgId", msg.id);
        itent.putExtra("msg",  msg.textContent);
        ((Activity)owner.context).startActivityForResult(itent, 1001);
    }
}
