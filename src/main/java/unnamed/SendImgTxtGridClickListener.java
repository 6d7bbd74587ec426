/*
 * Handles taps in the compose screen's image grid. A tap on the trailing add-button placeholder
 * opens the image picker for the remaining slots, saves any typed text in SelectedImages.lastPath
 * and finishes the compose screen. A tap on a real image, when the list has more than one entry,
 * opens Fc_PicPreviewOrDeleteActivity in preview mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

public final class SendImgTxtGridClickListener implements AdapterView.OnItemClickListener {
  private FriendCircleNewSendImgTxtActivity activity;

  public SendImgTxtGridClickListener(FriendCircleNewSendImgTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent;
    // The last cell holds the add button: open the picker for the remaining slots
    if(position == SelectedImages.selectedList.size() - 1 && this.activity.addButtonTag.equals(SelectedImages.selectedList.get(SelectedImages.selectedList.size() - 1).imagePath)) {
      // The placeholder is left out of the count: with 3 entries (2 images plus the add button)
      // and a maxImageCount of 9, need_select is 9 - 2 = 7.
      int selectedCount = SelectedImages.selectedList.size() - 1;
      intent = new Intent(this.activity, FriendCicleSelectImageActivity.class);
      intent.putExtra("need_select", FriendCicleSelectImageActivity.maxImageCount - selectedCount);
      if(FriendCircleNewSendImgTxtActivity.getContentEdit(this.activity) != null && !AppUtils.isBlank(FriendCircleNewSendImgTxtActivity.getContentEdit(this.activity).getText().toString())) {
        SelectedImages.lastPath = FriendCircleNewSendImgTxtActivity.getContentEdit(this.activity).getText().toString();
      }

      this.activity.startActivity(intent);
      this.activity.finish();
      return;
    }

    // A single-entry list is ignored here, so tapping a lone real image does nothing.
    if(SelectedImages.selectedList.size() > 1 && SelectedImages.selectedList != null && position < SelectedImages.selectedList.size() && SelectedImages.selectedList.get(position) != null) {
      intent = new Intent(this.activity.getApplicationContext(), Fc_PicPreviewOrDeleteActivity.class);
      intent.putExtra("position", position);
      // The placeholder is removed from the shared list itself before that list is sent, so the
      // preview receives only real images.
      if(SelectedImages.selectedList.size() > 1 && SelectedImages.selectedList.get(SelectedImages.selectedList.size() - 1) != null && this.activity.addButtonTag.equals(SelectedImages.selectedList.get(SelectedImages.selectedList.size() - 1).imagePath)) {
        SelectedImages.selectedList.remove(SelectedImages.selectedList.size() - 1);
      }

      intent.putExtra("imagelist", SelectedImages.selectedList);
      intent.putExtra("channel", "preview");
      this.activity.startActivity(intent);
    }
  }
}
