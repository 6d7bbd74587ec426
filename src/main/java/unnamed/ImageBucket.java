/*
 * Groups images under one bucket name, with a count field that starts at zero.
 */
package unnamed;

import java.util.List;

public final class ImageBucket {
  private int count;
  public String bucketName;
  public List<ImageItem> imageList;

  public ImageBucket() {
    super();
    this.count = 0;
  }

  @Override
  public final String toString() {
    // Throws NullPointerException while imageList is still null.
    return "ImageBucket [count=" + this.count + ", bucketName=" + this.bucketName + ", imageList.size()=" + this.imageList.size() + "]";
  }
}
