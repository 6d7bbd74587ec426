/*
 * Looks up a video conference for the status bar's group id through SessionManager, stores the
 * result on the status bar, then shows the status when a room was found and hides it otherwise.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

/**
 * 判断是否有视频会议
 * 
 *
 */
public final class VideoConfCheckThread extends Thread {

	private IMMessageVideoConfStatusBar statusBar;

	public VideoConfCheckThread(IMMessageVideoConfStatusBar statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	public final void run() {
		SessionManager.getInstance();
		IMMessageVideoConfStatusBar.setRoom(statusBar, SessionManager.findVideoConf(IMMessageVideoConfStatusBar.getGroupData(statusBar).groupid));
		if (IMMessageVideoConfStatusBar.getRoom(statusBar) != null) {
			statusBar.showStatus();
		} else {
			statusBar.hideStatus();
		}

	}
}
