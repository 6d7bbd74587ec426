package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * What the simple list adapters share: the context and the items, one row per item.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> items;

	protected ItemListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** convertView when it is a row already, else a new row: a name taking the free width, then a note. */
	protected LinearLayout nameNoteRow(View convertView) {
		if (convertView instanceof LinearLayout) {
			return (LinearLayout) convertView;
		}
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = AppUtils.dipToPx(context, 12);
		row.setPadding(pad, pad, pad, pad);
		TextView name = new TextView(context);
		name.setTextSize(16);
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(new TextView(context));
		return row;
	}
}
