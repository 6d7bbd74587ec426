package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * Applies the heights sent by ExpandThread on the thread that created this handler.
 */
final class ResizeHandler extends Handler {
	private SmsHistoryItemView owner;

	ResizeHandler(SmsHistoryItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what carries the new content height
		int newHeight = msg.what;
		// The width stays MATCH_PARENT, so only the height changes.
		owner.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
		owner.contentView.setLayoutParams(owner.layoutParams);
		owner.contentView.postInvalidate();
	}
}
