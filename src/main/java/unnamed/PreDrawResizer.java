package unnamed;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Before every draw, sets the content height to one line while collapsed, or to all lines
 * otherwise.
 */
final class PreDrawResizer implements ViewTreeObserver.OnPreDrawListener {
	private SmsHistoryItemView owner;

	PreDrawResizer(SmsHistoryItemView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreDraw() {
		if (!false) {
			owner.lineHeight = owner.contentView.getLineHeight();
			owner.lineCount = owner.contentView.getLineCount();
			// For example, a line height of 40 with 3 lines gives 120.
			owner.totalHeight = owner.lineHeight * owner.lineCount;
			// collapsed shows a single line, otherwise the full text height
			if (owner.collapsed) {
				owner.layoutParams = new LinearLayout.LayoutParams(-1, owner.lineHeight);
			} else {
				owner.layoutParams = new LinearLayout.LayoutParams(-1, owner.totalHeight);
			}
	        owner.contentView.setLayoutParams(owner.layoutParams);
		}
        // Returning true lets the current draw go ahead.
        return true;
	}
}
