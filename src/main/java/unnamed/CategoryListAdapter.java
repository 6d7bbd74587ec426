package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of one section of the organisation screen. A row is either a fixed entry given as
 * {name, note} or an organisation (AccountMeta: enterName holds its name, memberCount its member count).
 */
public final class CategoryListAdapter extends ItemListAdapter<Object> {
	public CategoryListAdapter(Context context, ArrayList<Object> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = nameNoteRow(convertView);
		Object item = items.get(position);
		String name = "";
		String note = "";
		if (item instanceof String[]) {
			String[] entry = (String[]) item;
			name = entry.length > 0 ? entry[0] : "";
			note = entry.length > 1 ? entry[1] : "";
		} else if (item instanceof AccountMeta) {
			AccountMeta org = (AccountMeta) item;
			name = AppUtils.nullToEmpty(org.enterName);
			note = org.id > 0 ? AppUtils.nullToEmpty(org.memberCount) : "";
		}
		((TextView) row.getChildAt(0)).setText(name);
		((TextView) row.getChildAt(1)).setText(note);
		return row;
	}
}
