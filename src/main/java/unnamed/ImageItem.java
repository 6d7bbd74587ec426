/*
 * Serializable record of one gallery image, holding its id, path, date added as text, and
 * selection and camera flags. All flags start false.
 */
package unnamed;

import java.io.Serializable;

public final class ImageItem implements Serializable {
  public String dateAdded;
  public String imageId;
  public String imagePath;
  /**
   * A true value makes SelectImageClickListener treat the cell as the camera entry instead of
   * opening a preview.
   */
  public boolean isCamera;
  public boolean isSelected;
  public boolean fromCamera;
  public boolean originalSelected;

  public ImageItem() {
    super();
    this.isSelected = false;
    this.isCamera = false;
    this.fromCamera = false;
    this.originalSelected = false;
  }

  @Override
  public final String toString() {
    return "ImageItem [imageId=" + this.imageId + ", imagePath=" + this.imagePath + ", isSelected=" + this.isSelected + ", isCamera=" + this.isCamera + ", date_added=" + this.dateAdded + ", fromCamera=" + this.fromCamera + ", original_isSelected=" + this.originalSelected + "]";
  }
}
