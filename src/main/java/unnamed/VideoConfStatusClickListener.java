package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

public final class VideoConfStatusClickListener implements View.OnClickListener {
	private IMMessageVideoConfStatusBar statusBar;

	public VideoConfStatusClickListener(IMMessageVideoConfStatusBar statusBar) {
		this.statusBar = statusBar;
	}

	/**
	 * Joins the conference using the group's name and the current model's conference number,
	 * through a new DefaultContactActionHelper bound to this context.
	 */
	public final void onClick(View v) {
		DefaultContactActionHelper groupMembers = new DefaultContactActionHelper(
				statusBar.getContext());
		groupMembers.startVideoConf(
				IMMessageVideoConfStatusBar.getGroupInfo(statusBar).name,
				IMMessageVideoConfStatusBar.getVideoConfModel(
						statusBar).confno);
	}
}
