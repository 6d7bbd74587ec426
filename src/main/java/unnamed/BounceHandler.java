package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.DomianListView;

/**
 * Moves the list's pull header to the offset each bounce step sends (what 0, offset in obj).
 */
public final class BounceHandler extends Handler {
	private DomianListView view;

	public BounceHandler(DomianListView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			DomianListView.getHeaderView(view).setPadding(0, ((Integer) msg.obj).intValue(), 0, 0);
		}
	}
}
