package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

/**
 * 收件人已注册（消息 1）时把最近添加的气泡改为已注册的背景。
 */
public final class BubbleHandler extends Handler {
    private final ContactBubbleView bubble;

    public BubbleHandler(ContactBubbleView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && ContactBubbleView.getBubbleView(bubble) != null) {
            ContactBubbleView.getBubbleView(bubble).setBackgroundResource(R.drawable.bg_contact_bubble_oncon);
            int padding = ContactBubbleView.getPadding(bubble);
            ContactBubbleView.getBubbleView(bubble).setPadding(padding, padding, padding, padding);
        }
    }
}
