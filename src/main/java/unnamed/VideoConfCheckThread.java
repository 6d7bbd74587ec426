package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

/**
 * 判断是否有视频会议
 * 
 *
 */
public final class VideoConfCheckThread extends Thread {

	private IMMessageVideoConfStatusBar ts;

	public VideoConfCheckThread(IMMessageVideoConfStatusBar ts) {
		this.ts = ts;
	}

	@Override
	public final void run() {
		SessionManager.getInstance();
		// A null room from the group lookup hides the status bar, and any other room shows it.
		IMMessageVideoConfStatusBar.setRoom(ts, SessionManager.findVideoConf(IMMessageVideoConfStatusBar.getGroupData(ts).groupid));
		if (IMMessageVideoConfStatusBar.getRoom(ts) != null) {
			ts.showStatus();
		} else {
			ts.hideStatus();
		}

	}
}
