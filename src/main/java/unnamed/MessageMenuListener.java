package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.ArrayList;

/**
 * 点击发送失败的图标：确认后重新发送该消息。
 */
public final class MessageMenuListener implements View.OnClickListener {
    private Context context;
    private ArrayList<SIXmppMessage> messages;
    String chatId;
    SIXmppThreadInfo.Type threadType;

    public MessageMenuListener(Context context, ArrayList<SIXmppMessage> messages, String chatId,
            SIXmppThreadInfo.Type threadType) {
        this.context = context;
        this.messages = messages;
        this.chatId = chatId;
        this.threadType = threadType;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_position);
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        if (position < 0 || position >= messages.size()) {
            return;
        }
        SIXmppMessage message = messages.get(position);
        new AlertDialog.Builder(context)
                .setMessage(R.string.im_resend_confirm)
                .setPositiveButton(R.string.confirm, new ResendConfirmListener(this, message))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .show();
    }
}
