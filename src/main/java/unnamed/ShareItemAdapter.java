package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per share item: its icon and name, index-aligned lists.
 */
public final class ShareItemAdapter extends ItemListAdapter<String> {
	private List<Integer> icons;

	public ShareItemAdapter(Context context, List<String> names, List<Integer> icons) {
		super(context, names);
		this.icons = icons;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView text = (TextView) view;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppUtils.dipToPx(context, 10);
			text.setPadding(pad, pad, pad, pad);
			text.setCompoundDrawablePadding(pad);
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		text.setText(items.get(position));
		text.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
		return text;
	}
}
