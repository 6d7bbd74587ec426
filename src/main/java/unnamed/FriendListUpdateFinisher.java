/*
 * Runs on the UI thread after a FriendListUpdateTask finishes and hides its activity's progress
 * indicator.
 */
package unnamed;

final class FriendListUpdateFinisher implements Runnable {
    private FriendListUpdateTask task;

    FriendListUpdateFinisher(FriendListUpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.hideProgress();
    }
}
