/*
 * Orders files by modification time, newest first by default or oldest first when reverse is true;
 * equal times compare as 0. It is a raw Comparator, so both arguments must be File objects.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FileLastModifiedComparator implements Comparator {

	private final boolean reverseOrder;

	public FileLastModifiedComparator(boolean reverse) {

		reverseOrder = reverse;
	}

	@Override
	public final int compare(Object fileA, Object fileB) {

		int result;

		File f1 = (File) fileA;
		File f2 = (File) fileB;

		// For example, A at 2000 and B at 1000 gives -1 normally, putting A first, and 1 when
		// reversed.
		if (f1.lastModified() > f2.lastModified()) {
			if (reverseOrder) {
				result = 1;
			} else
				result = -1;

		} else if (f1.lastModified() == f2.lastModified()) {
			result = 0;
		} else if (reverseOrder)
			result = -1;
		else {
			result = 1;
		}

		return result;
	}
}
