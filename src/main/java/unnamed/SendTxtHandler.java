/*
 * Handler for the text-only post screen. Message 0 returns the draft to the caller under result
 * code 17 and closes the screen, while 1 to 4 show send-failure, empty-content, network and server
 * toasts.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTxtHandler extends Handler {
  private FriendCircleSendTxtActivity activity;

  public SendTxtHandler(FriendCircleSendTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    switch(message.what) {
      case 0: {
        Intent intent = new Intent();
        // Without a draft the screen still finishes but sets no result, so the caller sees the
        // default result.
        if(this.activity.draft != null) {
          intent.putExtra("source_Dynamic", this.activity.draft);
          this.activity.setResult(17, intent);
        }

        this.activity.finish();
        return;
      }
      case 1: {
        this.activity.showToastRes(R.string.fc_imgtxt_send_fails);
        return;
      }
      case 2: {
        this.activity.showToastRes(R.string.fc_imgtxt_content_cannotnull);
        return;
      }
      case 3: {
        this.activity.showToastRes(R.string.fc_check_network);
        return;
      }
      case 4: {
        this.activity.showToastRes(R.string.fc_server_is_bug);
        return;
      }
    }
  }
}
