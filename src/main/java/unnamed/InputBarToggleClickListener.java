/*
 * Switches the input bar back from its second layout to its first by chaining two animations, and
 * closes the face bar, the more bar and the keyboard at the same time.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class InputBarToggleClickListener implements View.OnClickListener {
	IMMessageInputBar inputBar;

	public InputBarToggleClickListener(IMMessageInputBar inputBar) {
		this.inputBar = inputBar;
	}

	public final void onClick(View v) {
		// Both listeners are attached before anything starts. ToggleOutListener ends push-out by
		// hiding layout 2 and starting push-in on layout 1, and ToggleInListener then makes layout
		// 1 visible.
		IMMessageInputBar.getPushOutAnim(inputBar)
				.setAnimationListener(new ToggleOutListener(this));
		IMMessageInputBar.getPushInAnim(inputBar)
				.setAnimationListener(new ToggleInListener(this));
		// 将第二个布局移出，随后第一个布局再移入
		inputBar.inputLayout2.startAnimation(IMMessageInputBar
				.getPushOutAnim(inputBar));
		if (inputBar.faceBar.getVisibility() == View.VISIBLE)
			inputBar.faceBar.setVisibility(View.GONE);
		if (inputBar.moreBar.getVisibility() == View.VISIBLE)
			inputBar.moreBar.setVisibility(View.GONE);
		// 同时收起键盘
		inputBar.hideKeyboard();
	}
}
