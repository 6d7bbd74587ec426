/*
 * Orders ImageItems newest first by comparing their dateAdded strings in reverse, with null
 * treated as empty; the comparison is on text, not numbers.
 */
package unnamed;

import java.util.Comparator;

final  class DateComparator  implements Comparator {
 
	DateComparator(ImageScanner imageScanner) {
 
	}

	public int compare(Object o1, Object o2) {
		ImageItem c1=(ImageItem)o1;
		ImageItem c2=(ImageItem)o2;
		return AppUtils.nullToEmpty(c2.dateAdded) // 降序 
				.compareTo(AppUtils.nullToEmpty(c1.dateAdded));
	}
}
