/*
 * Handler for the image-and-text compose screen that turns message codes into UI actions. Code 0
 * returns the new post to the caller and clears the shared selection. Codes 1 to 4 show failure,
 * empty-content, network or server toasts, and 5 and 6 refresh the image adapter.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

public final class SendImgTxtHandler extends Handler {
  private FriendCircleNewSendImgTxtActivity activity;

  public SendImgTxtHandler(FriendCircleNewSendImgTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    Intent intent;
    switch(message.what) {
      case 0: {
        this.activity.sendDelayedMessage(1L);
        intent = new Intent();
        // The result intent, with code 17 and the post under source_Dynamic, is set only when
        // pendingUpload exists; otherwise the screen closes without a result.
        if(SelectedImages.pendingUpload != null) {
          intent.putExtra("source_Dynamic", SelectedImages.pendingUpload);
          this.activity.setResult(17, intent);
        }

        // Clearing both selectedList and selectedMap resets the shared picker state, so the next
        // compose starts empty.
        SelectedImages.selectedList.clear();
        SelectedImages.selectedMap.clear();
        this.activity.finish();
        this.activity.finish();
        break;
      }
      case 1: {
        this.activity.sendDelayedMessage(1L);
        this.activity.showToastRes(R.string.fc_imgtxt_send_fails);
        break;
      }
      case 2: {
        this.activity.sendDelayedMessage(1L);
        this.activity.showToastRes(R.string.fc_imgtxt_content_cannotnull);
        break;
      }
      case 3: {
        this.activity.sendDelayedMessage(1L);
        this.activity.showToastRes(R.string.fc_check_network);
        break;
      }
      case 4: {
        this.activity.sendDelayedMessage(1L);
        this.activity.showToastRes(R.string.fc_server_is_bug);
        break;
      }
      case 5: {
        // Cases 5 and 6 do the same refresh and skip it while no adapter exists.
        if(FriendCircleNewSendImgTxtActivity.getImageAdapter(this.activity) == null) {
          return;
        }

        FriendCircleNewSendImgTxtActivity.getImageAdapter(this.activity).notifyDataSetChanged();
        return;
      }
      case 6: {
        if(FriendCircleNewSendImgTxtActivity.getImageAdapter(this.activity) == null) {
          return;
        }

        FriendCircleNewSendImgTxtActivity.getImageAdapter(this.activity).notifyDataSetChanged();
        return;
      }
    }
  }
}
