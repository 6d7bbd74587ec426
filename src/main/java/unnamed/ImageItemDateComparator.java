/*
 * Comparator for ImageItem values that parses each dateAdded with AppUtils.parseDate before
 * comparing.
 */
package unnamed;

import java.util.Comparator;

final class ImageItemDateComparator implements Comparator {
  ImageItemDateComparator(BucketItemClickListener listener) {
    super();
  }

  // Orders by date added, descending.
  @Override
  public final int compare(Object first, Object second) {
    // The second item is compared to the first, which reverses the natural date order.
    return AppUtils.parseDate(((ImageItem)second).dateAdded).compareTo(AppUtils.parseDate(((ImageItem)first).dateAdded));
  }
}
