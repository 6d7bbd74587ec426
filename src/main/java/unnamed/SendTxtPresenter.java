/*
 * Empty ApiConfig implementer whose constructor ignores the text-post activity.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTxtPresenter implements ApiConfig {
  public SendTxtPresenter(FriendCircleSendTxtActivity activity) {
    super();
  }
}
