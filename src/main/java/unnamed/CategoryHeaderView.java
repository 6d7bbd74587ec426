package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row above one group of apps in the app centre.
 */
public final class CategoryHeaderView extends LinearLayout {
	private TextView titleView;

	public CategoryHeaderView(Context context) {
		super(context);
		int pad = AppUtils.dipToPx(context, 10);
		titleView = new TextView(context);
		titleView.setPadding(pad, pad / 2, pad, pad / 2);
		addView(titleView);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}
}
