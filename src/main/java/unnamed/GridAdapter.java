package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One page of the frequent contacts grid: the rows x columns items that fall on that page, each
 * shown by name.
 */
public final class GridAdapter extends ItemListAdapter<CurrentBean> {
	public boolean dataChanged = false;

	public GridAdapter(Context context, ArrayList<CurrentBean> items, int page, int rowCount, int columnCount) {
		super(context, new ArrayList<CurrentBean>());
		int pageSize = rowCount * columnCount;
		for (int i = page * pageSize; i < items.size() && i < (page + 1) * pageSize; i++) {
			this.items.add(items.get(i));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		CurrentBean bean = this.items.get(position);
		view.setText(AppUtils.isBlank(bean.name) ? bean.mobile : bean.name);
		return view;
	}
}
