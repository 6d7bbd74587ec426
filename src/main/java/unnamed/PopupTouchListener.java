/*
 * Touch listener that dismisses the bottom popup when a touch is released above the top of its
 * pop_layout view. It returns true for every event, so it consumes all touches on the content
 * view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.cqyd.R;

final  class PopupTouchListener implements View.OnTouchListener {

	private BottomPopupWindow popup;
 
	PopupTouchListener(BottomPopupWindow popup) {

		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {

		int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (y < top) {
				popup.dismiss();
			}
			break;

		default:
			break;
		}
		return true;
	}
}
