/*
 * Empty ApiConfig implementer; its constructor takes the compose activity but stores nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

public final class SendImgTxtPresenter implements ApiConfig {
  public SendImgTxtPresenter(FriendCircleNewSendImgTxtActivity activity) {
    super();
  }
}
