/*
 * Runnable wrapper around the static FriendCircleNotificationNum.updateView for one owner, so the
 * refresh can be queued wherever a Runnable is accepted.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleNotificationNum;

public final class FriendCircleNotificationNumTask implements Runnable {
  private FriendCircleNotificationNum owner;

  public FriendCircleNotificationNumTask(FriendCircleNotificationNum owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void run() {
    FriendCircleNotificationNum.updateView(this.owner);
  }
}
