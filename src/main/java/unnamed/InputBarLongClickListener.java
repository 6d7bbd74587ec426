/*
 * Long-click handler that does nothing and returns false, so the long click is not consumed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class InputBarLongClickListener implements View.OnLongClickListener {
	public InputBarLongClickListener (IMMessageInputBar inputBar){
	}
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
