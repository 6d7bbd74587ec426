/*
 * Runs on the UI thread after a FriendListSendTask finishes and hides its activity's progress
 * indicator.
 */
package unnamed;

final class FriendListSendFinisher implements Runnable {
    private FriendListSendTask task;

    FriendListSendFinisher(FriendListSendTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.hideProgress();
    }
}
