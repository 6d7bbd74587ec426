/*
 * Item click handler for a feed's photo grid. It opens Fc_ImageBatchShowActivity at the tapped
 * position with the feed's whole photo list, and waits for a result under request code 20.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;

public final class ImageBatchShowItemClickListener implements AdapterView.OnItemClickListener {
  private Context context;
  private DomainFeed message;

  public ImageBatchShowItemClickListener(Context context, DomainFeed message) {
    super();
    this.context = context;
    this.message = message;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null or empty photo list means the tap is ignored.
    if(this.message.getPhotos() != null) {
      if(this.message.getPhotos().size() <= 0) {
        return;
      }

      // The context is later cast to Activity, so a non-Activity context throws ClassCastException
      // here.
      Intent intent = new Intent(this.context, Fc_ImageBatchShowActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("position", position);
      bundle.putSerializable("photo_list", this.message.getPhotos());
      intent.putExtras(bundle);
      ((Activity)this.context).startActivityForResult(intent, 20);
    }
  }
}
