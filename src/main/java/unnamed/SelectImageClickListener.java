/*
 * Handles taps in the image picker grid. The camera cell starts a photo capture while fewer images
 * are selected than the activity allows, and otherwise posts handler message 0. Any other cell
 * opens Fc_PicPreviewOrSelectActivity at that position, passing the whole image list, the
 * selection limit and the optional channel, and awaits request code 1000001.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.io.Serializable;

public final class SelectImageClickListener implements AdapterView.OnItemClickListener {
  private FriendCicleSelectImageActivity activity;

  public SelectImageClickListener(FriendCicleSelectImageActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null item at the tapped position is ignored.
    ImageItem item = (ImageItem)FriendCicleSelectImageActivity.getImageList().get(position);
    if(item != null) {
      if(item.isCamera) {
        // Example: with need_select 3 and two images in selectedMap, 2 < 3 so the camera opens;
        // with three selected, message 0 is sent instead.
        if(SelectedImages.selectedMap.size() < FriendCicleSelectImageActivity.getNeedSelect(this.activity)) {
          ImageCompressor.takePhoto(this.activity, 1);
          return;
        }

        this.activity.handler.obtainMessage(0).sendToTarget();
        return;
      }

      if(FriendCicleSelectImageActivity.getImageList() != null) {
        Intent intent = new Intent(this.activity.getApplicationContext(), Fc_PicPreviewOrSelectActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("imagelist", ((Serializable)FriendCicleSelectImageActivity.getImageList()));
        intent.putExtra("need_select", FriendCicleSelectImageActivity.getNeedSelect(this.activity));
        if(!AppUtils.isBlank(FriendCicleSelectImageActivity.getChannel(this.activity))) {
          intent.putExtra("channel", FriendCicleSelectImageActivity.getChannel(this.activity));
        }

        this.activity.startActivityForResult(intent, 1000001);
      }
    }
  }
}
