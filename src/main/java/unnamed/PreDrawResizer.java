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
			// collapsed shows a single line, otherwise the full text height; new params only when
			// the height changes, as each setLayoutParams lays the list out again before the next draw
			int height = owner.collapsed ? owner.lineHeight : owner.totalHeight;
			if (owner.layoutParams == null || owner.layoutParams.height != height) {
				owner.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				owner.contentView.setLayoutParams(owner.layoutParams);
			}
		}
        // Returning true lets the current draw go ahead.
        return true;
	}
}
