package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Industry list; shows the top level or, after setData(items, true), the entries of one type.
 */
public final class ProfessionAdapter extends ItemListAdapter<ProfessionItem> {
	/** True while the entries of one type are shown. */
	public boolean subLevel;
	/** True when a pick at this level is final. */
	public boolean isLastLevel;

	public ProfessionAdapter(Context context, ArrayList<ProfessionItem> items) {
		super(context, items == null ? new ArrayList<ProfessionItem>() : items);
	}

	public void setData(ArrayList<ProfessionItem> items, boolean subLevel) {
		this.items = items == null ? new ArrayList<ProfessionItem>() : items;
		this.subLevel = subLevel;
		this.isLastLevel = subLevel;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		ProfessionItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(subLevel ? item.name : item.typeName);
		return convertView;
	}
}
