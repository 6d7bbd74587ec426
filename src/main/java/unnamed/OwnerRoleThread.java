package unnamed;

import android.view.View;

/**
 * @Description 群主转让的线程
 */
final class OwnerRoleThread extends Thread {
	private OwnerClickListener chatroomManager;
	private final String memberId;
	private final View anchorView;
	
	OwnerRoleThread(final OwnerClickListener chatroomManager2, final String memberId2, final View anchorView2) {
		this.chatroomManager = chatroomManager2;
		this.memberId = memberId2;
		this.anchorView = anchorView2;
	}

	/**
	 * Runs off the UI thread. A role call result of 0 posts what 3 carrying the anchor view; any
	 * other result posts what 4.
	 */
	public final void run() {
		int ret = this.chatroomManager.adapter.groupInfo.m1_chatroom_role_set(this.memberId, "owner");
		if (ret == 0) {
			this.chatroomManager.adapter.ownerHandler.obtainMessage(3, this.anchorView).sendToTarget();
		} else {
			this.chatroomManager.adapter.ownerHandler.sendEmptyMessage(4);
		}
	}
}
