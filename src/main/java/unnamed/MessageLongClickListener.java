package unnamed;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.util.ArrayList;

/**
 * 长按消息：文本消息可复制，所有消息可删除（从列表和本地库中删除）或转发（在消息中心选人，launch 21）。
 */
public final class MessageLongClickListener implements View.OnLongClickListener {
    private Context context;
    private ArrayList<SIXmppMessage> messages;
    private String threadId;

    public MessageLongClickListener(Context context, ArrayList<SIXmppMessage> messages, String threadId) {
        this.context = context;
        this.messages = messages;
        this.threadId = threadId;
    }

    @Override
    public boolean onLongClick(final View v) {
        Object tag = v.getTag(R.id.tag_position);
        if (!(tag instanceof Integer)) {
            return false;
        }
        int position = (Integer) tag;
        if (position < 0 || position >= messages.size()) {
            return false;
        }
        final SIXmppMessage message = messages.get(position);
        final boolean isText = message.contentType == SIXmppMessage.ContentType.TYPE_TEXT;
        String[] items = isText
                ? new String[] { context.getString(R.string.fc_del_dynamic_copy), context.getString(R.string.delete),
                        context.getString(R.string.im_forward) }
                : new String[] { context.getString(R.string.delete), context.getString(R.string.im_forward) };
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isText && which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.textContent);
                } else if (which == (isText ? 2 : 1)) {
                    Intent intent = new Intent(context, ContactMsgCenterActivity.class);
                    intent.putExtra("launch", 21);
                    intent.putExtra("forward_body", OnconIMMessage.genMsgBody(message));
                    intent.putExtra("forward_type", message.contentType);
                    context.startActivity(intent);
                } else {
                    IMDataDB.getInstance().deleteMessageById(threadId, message.id);
                    messages.remove(message);
                    View parent = (View) v.getParent();
                    while (parent != null && !(parent instanceof android.widget.AbsListView)) {
                        parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                    }
                    if (parent != null) {
                        android.widget.ListAdapter adapter = ((android.widget.AbsListView) parent).getAdapter();
                        if (adapter instanceof android.widget.BaseAdapter) {
                            ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
                        }
                    }
                }
            }
        }).show();
        return true;
    }
}
