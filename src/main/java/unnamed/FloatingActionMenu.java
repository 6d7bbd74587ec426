package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Small working replacement for the floating action menu library the screens use under this
 * name (no animation: items are stacked above the button).
 *
 * Menu of sub-buttons that opens above its floating button when the button is tapped and closes
 * on a second tap or close().
 */
public final class FloatingActionMenu implements View.OnClickListener {

	public interface FloatingActionMenuListener {
		void onMenuOpened();

		void onMenuClosed();
	}

	public static final class Builder {
		private final Context context;
		private final ArrayList<View> subViews = new ArrayList<View>();
		public FloatingButton actionButton;
		public ViewGroup parent;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addSubActionView(View view) {
			subViews.add(view);
			return this;
		}

		public FloatingActionMenu build() {
			return new FloatingActionMenu(context, actionButton, parent, subViews);
		}
	}

	private final Context context;
	private final FloatingButton actionButton;
	private ViewGroup parent;
	private final ArrayList<View> subViews;
	private boolean open;
	public FloatingActionMenuListener stateListener;

	private FloatingActionMenu(Context context, FloatingButton actionButton, ViewGroup parent, ArrayList<View> subViews) {
		this.context = context;
		this.actionButton = actionButton;
		this.parent = parent;
		this.subViews = subViews;
		if (this.parent == null && context instanceof Activity) {
			this.parent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		}
		if (actionButton != null) {
			actionButton.setOnClickListener(this);
		}
	}

	public boolean isOpen() {
		return open;
	}

	@Override
	public void onClick(View v) {
		if (open) {
			close(true);
		} else {
			open(true);
		}
	}

	/** Stacks the sub-buttons above the floating button. */
	public void open(boolean animated) {
		if (open || parent == null) {
			return;
		}
		int size = dip(context, 44);
		int margin = dip(context, 20);
		int bottom = dip(context, 14) + dip(context, 56) + dip(context, 8);
		for (int i = 0; i < subViews.size(); i++) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
			lp.setMargins(0, 0, margin, bottom + i * (size + dip(context, 8)));
			parent.addView(subViews.get(i), lp);
		}
		open = true;
		if (stateListener != null) {
			stateListener.onMenuOpened();
		}
	}

	public void close(boolean animated) {
		if (!open) {
			return;
		}
		for (View v : subViews) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		open = false;
		if (stateListener != null) {
			stateListener.onMenuClosed();
		}
	}

	private static int dip(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
