/*
 * Key listener that dismisses the bottom popup on any back key event and returns false for every
 * key, so the event is not consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final  class PopupKeyListener implements View.OnKeyListener {
	private BottomPopupWindow popup;

	PopupKeyListener(BottomPopupWindow popup) {
		this.popup = popup;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			popup.dismiss();
			break;

		default:
			break;
		}
		return false;
	}
}
