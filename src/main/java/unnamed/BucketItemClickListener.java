/*
 * Handles a tap on an album bucket in the image picker. It dismisses the bucket popup and replaces
 * the activity's shared image list with that bucket's images. It then posts handler message 7,
 * carrying the bucket name, and an empty message 4.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;

import java.util.Collections;
import java.util.List;

public final class BucketItemClickListener implements AdapterView.OnItemClickListener {
  private FriendCicleSelectImageActivity activity;

  public BucketItemClickListener(FriendCicleSelectImageActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FriendCicleSelectImageActivity.getBucketPopup(this.activity).dismiss();
    List images = ((ImageBucket)FriendCicleSelectImageActivity.getBucketList().get(position)).imageList;
    // A null or empty bucket leaves the shown images unchanged, but the popup has already been
    // dismissed.
    if(images != null && images.size() > 0) {
      FriendCicleSelectImageActivity.getImageList().clear();
      if(!this.activity.getResources().getString(R.string.fc_all_image).equals(((ImageBucket)FriendCicleSelectImageActivity.getBucketList().get(position)).bucketName)) {
        // Only buckets other than the all-images one are sorted, newest first, and the bucket's
        // own list is reordered in place.
        Collections.sort(images, new ImageItemDateComparator(this));
      }

      FriendCicleSelectImageActivity.getImageList().addAll(images);
      this.activity.handler.obtainMessage(7, ((ImageBucket)FriendCicleSelectImageActivity.getBucketList().get(position)).bucketName).sendToTarget();
      this.activity.handler.sendEmptyMessage(4);
    }
  }
}
