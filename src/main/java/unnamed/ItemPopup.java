package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Bottom popup listing the share items; ShareManager fills its list.
 */
public final class ItemPopup extends PopupWindow {
	private ListView listView;

	public ItemPopup(Activity activity) {
		super(activity);
		listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public final ListView getListView() {
		return listView;
	}
}
