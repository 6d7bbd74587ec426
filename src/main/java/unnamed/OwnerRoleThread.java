/*
 * Sets the chosen member's role to owner through the adapter's group info on a worker thread, then
 * reports the outcome to the adapter's owner handler.
 */
package unnamed;

import android.view.View;

/**
 * @Description 群主转让的线程
 */
final class OwnerRoleThread extends Thread {
	private OwnerClickListener ownerListener;
	private final String memberId;
	private final View anchorView;
	
	OwnerRoleThread(final OwnerClickListener ownerListener, final String memberId, final View anchorView) {
		this.ownerListener = ownerListener;
		this.memberId = memberId;
		this.anchorView = anchorView;
	}

	public final void run() {
		int ret = this.ownerListener.adapter.groupInfo.m1_chatroom_role_set(this.memberId, "owner");
		// A return of 0 posts 3 with the anchor view as obj; any other value posts 4 without it.
		if (ret == 0) {
			this.ownerListener.adapter.ownerHandler.obtainMessage(3, this.anchorView).sendToTarget();
		} else {
			this.ownerListener.adapter.ownerHandler.sendEmptyMessage(4);
		}
	}
}
