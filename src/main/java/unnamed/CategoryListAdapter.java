package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of one section of the organisation screen. A row is either a fixed entry given as
 * {name, note} or an organisation (AccountMeta: avatar holds its name, welcome its member count).
 */
public final class CategoryListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Object> items;

	public CategoryListAdapter(Context context, ArrayList<Object> items) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppUtils.dipToPx(context, 12);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(context);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context));
		}
		Object item = items.get(position);
		String name = "";
		String note = "";
		if (item instanceof String[]) {
			String[] entry = (String[]) item;
			name = entry.length > 0 ? entry[0] : "";
			note = entry.length > 1 ? entry[1] : "";
		} else if (item instanceof AccountMeta) {
			AccountMeta org = (AccountMeta) item;
			name = AppUtils.nullToEmpty(org.avatar);
			note = org.updateTime > 0 ? AppUtils.nullToEmpty(org.welcome) : "";
		}
		((TextView) row.getChildAt(0)).setText(name);
		((TextView) row.getChildAt(1)).setText(note);
		return row;
	}
}
