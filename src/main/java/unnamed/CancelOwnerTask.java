package unnamed;

import android.view.View;

/**
 * Takes the owner role from a member, off the UI thread. A role call result of 0 posts what 1
 * carrying the anchor view; any other result posts what 2.
 */
final class CancelOwnerTask extends Thread {
	private OwnerClickListener chatroomManager;
	private final String memberId;
	private final View anchorView;

	CancelOwnerTask(OwnerClickListener chatroomManager, String memberId, View anchorView) {
		this.chatroomManager = chatroomManager;
		this.memberId = memberId;
		this.anchorView = anchorView;
	}

	public final void run() {
		int ret = this.chatroomManager.adapter.groupInfo.m1_chatroom_role_set(this.memberId, "member");
		if (ret == 0) {
			this.chatroomManager.adapter.ownerHandler.obtainMessage(1, this.anchorView).sendToTarget();
		} else {
			this.chatroomManager.adapter.ownerHandler.sendEmptyMessage(2);
		}
	}
}
