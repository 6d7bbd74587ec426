/*
 * Click handler for one image cell in the picker grid. It toggles that image's selection and keeps
 * the shared SelectedImages.selectedMap (keyed by image path) and the cell's check icon in step.
 * When a listener is set, it reports the new count or a reached limit to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;

final class ImageCheckClickListener implements View.OnClickListener {
  private ImageGridAdapter adapter;
  private final int imagePosition;
  private final ImageGridAdapter.GridItemHolder holder;

  ImageCheckClickListener(ImageGridAdapter imageGridAdapter, int position, ImageGridAdapter.GridItemHolder viewHolder)
  {
    this.adapter = imageGridAdapter;
    this.imagePosition = position;
    this.holder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    ImageItem imageItem = this.adapter.images.get(this.imagePosition);
    String imagePath = imageItem.imagePath;
    // Below the limit a click toggles freely. For example, with maxCount 9 and 8 selected,
    // selecting a ninth image brings the map to 9, after which only deselection is allowed.
    if (SelectedImages.selectedMap.size() < this.adapter.maxCount) {
      imageItem.isSelected = (!imageItem.isSelected);
      if (imageItem.isSelected)
      {
        this.holder.isSelected.setImageResource(R.drawable.fc_select_image);
        SelectedImages.selectedMap.put(imagePath, imageItem);
        if (this.adapter.listener != null)
          this.adapter.listener.onSelectedCountChanged(SelectedImages.selectedMap.size());
      }
      else if (!imageItem.isSelected)
      {
        this.holder.isSelected.setImageResource(R.drawable.fc_no_select_image);
        SelectedImages.selectedMap.remove(imagePath);
        if (this.adapter.listener != null)
          this.adapter.listener.onSelectedCountChanged(SelectedImages.selectedMap.size());
      }
    }
    else if (SelectedImages.selectedMap.size() >= this.adapter.maxCount)
    {
      // At or above the limit, a selected image can still be deselected. An unselected one stays
      // unselected, and onLimitReached fires instead.
      if (imageItem.isSelected)
      {
        imageItem.isSelected = false;
        this.holder.isSelected.setImageResource(R.drawable.fc_no_select_image);
        SelectedImages.selectedMap.remove(imagePath);
        if (this.adapter.listener != null)
          this.adapter.listener.onSelectedCountChanged(SelectedImages.selectedMap.size());
      }
      else if (this.adapter.listener != null)
      {
        this.adapter.listener.onLimitReached();
      }
    }
  }
}
