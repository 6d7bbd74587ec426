package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the floating action menu library the screens use under this
 * name (no animation: items are stacked above the button).
 *
 * Round floating button holding one icon, pinned to the bottom right of its parent (the activity's
 * content when no parent is given).
 */
public final class FloatingButton extends FrameLayout {

	public static final class Builder {
		private final Context context;
		private View contentView;
		public ViewGroup parent;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public FloatingButton build() {
			return new FloatingButton(context, contentView, parent);
		}
	}

	private FloatingButton(Context context, View contentView, ViewGroup parent) {
		super(context);
		int size = dip(context, 56);
		int pad = dip(context, 14);
		setBackgroundResource(android.R.drawable.btn_default);
		setClickable(true);
		if (contentView != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size - 2 * pad, size - 2 * pad, Gravity.CENTER);
			addView(contentView, lp);
		}
		if (parent == null && context instanceof Activity) {
			parent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		}
		if (parent != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
			lp.setMargins(0, 0, pad, pad);
			parent.addView(this, lp);
		}
	}

	private static int dip(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
