/*
 * Click handler that builds a fresh DomainPopup on every click and opens it beside the clicked
 * view, passing along the listener, the item position, the share text and the cancelas flag.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class PopupClickListener implements View.OnClickListener {

	private Context context;
	private FriendCircleActivity.CircleActionListener listener;
	private int position;
	private String shareContent;
	private boolean cancelas;

	public PopupClickListener(Context context, FriendCircleActivity.CircleActionListener listener,
			int position, String shareContent, boolean cancelas) {
		this.context = context;
		this.listener = listener;
		this.position = position;
		this.shareContent = shareContent;
		this.cancelas = cancelas;
	}

	@Override
	public void onClick(View v) {
		DomainPopup popup = new DomainPopup(context, listener, position,
				shareContent, cancelas);
		popup.popupWindow.setContentView(popup.contentView);
		popup.popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popup.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable settings let the popup take input and receive touches
		// outside its bounds.
		popup.popupWindow.setFocusable(true);
		popup.popupWindow.setTouchable(true);
		popup.popupWindow.setOutsideTouchable(true);

		PopupWindow popupWindow = popup.popupWindow;

		int[] location = new int[2];
		// Fills location with the clicked view's top-left corner in screen coordinates.
		v.getLocationOnScreen(location);

		// With TOP|LEFT gravity the offsets are absolute screen coordinates, so the popup opens to
		// the left of the view and just above it. It is shifted left by dipToPx of 215 when
		// cancelas is true and by 185 otherwise, and up by dipToPx of 10 in both cases.
		if (cancelas) {
			popupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, location[0] - AppUtils.dipToPx(context, 215),
					location[1] - AppUtils.dipToPx(context, 10));
		} else {
			popupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, location[0] - AppUtils.dipToPx(context, 185),
					location[1] - AppUtils.dipToPx(context, 10));
		}
	}
}
