/*
 * Runs on the UI thread after a FriendListLoadTask finishes and hides its activity's progress
 * indicator.
 */
package unnamed;

final class FriendListLoadFinisher implements Runnable {
    private FriendListLoadTask task;

    FriendListLoadFinisher(FriendListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.hideProgress();
    }
}
