package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The sub-buttons of a public-account menu button, one row each; a tap acts on that button and
 * closes the popup. Its size is fixed up front so that the caller can place it over the cell.
 */
public final class MenuPopup extends PopupWindow {

	public MenuPopup(Activity activity, ArrayList<MenuButton> buttons, final String pubAccount,
			final PublicAccountManager manager) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int rowHeight = AppUtils.dipToPx(activity, 44);
		for (final MenuButton button : buttons) {
			TextView row = new TextView(activity);
			row.setGravity(Gravity.CENTER);
			row.setTextColor(Color.BLACK);
			row.setText(button.name);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					manager.handleMenuAction(button, pubAccount);
				}
			});
			layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		}
		setContentView(layout);
		setWidth(AppUtils.dipToPx(activity, 120));
		setHeight(rowHeight * buttons.size());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
