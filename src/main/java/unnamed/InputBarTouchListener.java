/*
 * On every touch event the bar hides the keyboard and the face and more bars; returning false lets
 * the touched view still handle the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class InputBarTouchListener implements View.OnTouchListener {
	private IMMessageInputBar inputBar;

	public InputBarTouchListener(IMMessageInputBar inputBar) {
		this.inputBar = inputBar;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		inputBar.hideKeyboard();
		inputBar.faceBar.setVisibility(View.GONE);
		inputBar.moreBar.setVisibility(View.GONE);
		return false;
	}
}
