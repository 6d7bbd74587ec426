package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

/**
 * 收件人气泡长按菜单中的“删除”：关闭菜单并通知气泡的监听器删除该收件人。
 */
public final class DeleteReceiverListener implements View.OnClickListener {
    private final ContactBubbleView bubble;
    private final String tag;

    public DeleteReceiverListener(ContactBubbleView bubble, String tag) {
        this.bubble = bubble;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        ContactBubbleView.getDeletePopup(bubble).dismiss();
        if (ContactBubbleView.getListener(bubble) != null) {
            ContactBubbleView.getListener(bubble).onTagSelected(tag);
        }
    }
}
