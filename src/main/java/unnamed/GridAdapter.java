package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One page of the frequent contacts grid: the rows x columns items that fall on that page, each
 * shown by name.
 */
public final class GridAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CurrentBean> pageItems = new ArrayList<CurrentBean>();
	public boolean dataChanged = false;

	public GridAdapter(Context context, ArrayList<CurrentBean> items, int page, int rowCount, int columnCount) {
		this.context = context;
		int pageSize = rowCount * columnCount;
		for (int i = page * pageSize; i < items.size() && i < (page + 1) * pageSize; i++) {
			pageItems.add(items.get(i));
		}
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return pageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		CurrentBean bean = pageItems.get(position);
		view.setText(AppUtils.isBlank(bean.name) ? bean.mobile : bean.name);
		return view;
	}
}
