package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Small working replacement for the floating action menu library the screens use under this
 * name (no animation: items are stacked above the button).
 *
 * One item of a floating action menu: a small round button around an icon.
 */
public final class SubButton extends FrameLayout {

	public static final class Builder {
		private final Context context;
		public View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public SubButton build() {
			return new SubButton(context, contentView);
		}
	}

	private SubButton(Context context, View contentView) {
		super(context);
		int pad = dip(context, 10);
		setBackgroundResource(android.R.drawable.btn_default);
		if (contentView != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					dip(context, 24), dip(context, 24), Gravity.CENTER);
			lp.setMargins(pad, pad, pad, pad);
			addView(contentView, lp);
		}
	}

	private static int dip(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
