package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell per menu button of a public account or merchant, showing the button's name.
 */
public final class MenuAdapter extends ItemListAdapter<MenuButton> {
	public MenuAdapter(Context context, ArrayList<MenuButton> buttons) {
		super(context, buttons);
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
		text.setText(items.get(position).name);
		return text;
	}
}
