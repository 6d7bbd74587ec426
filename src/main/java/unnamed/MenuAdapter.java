package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell per menu button of a public account or merchant, showing the button's name.
 */
public final class MenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MenuButton> buttons;

	public MenuAdapter(Context context, ArrayList<MenuButton> buttons) {
		this.context = context;
		this.buttons = buttons;
	}

	@Override
	public final int getCount() {
		return buttons.size();
	}

	@Override
	public final Object getItem(int position) {
		return buttons.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView text = (TextView) view;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					AppUtils.dipToPx(context, 48)));
		}
		text.setText(buttons.get(position).name);
		return text;
	}
}
