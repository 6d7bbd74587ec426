package unnamed;

import java.util.Comparator;

/**
 * Orders AccountMeta ascending by sortOrder. Every element must be an AccountMeta.
 */
final class PriorityComparator implements Comparator<Object> {
	@Override
	public final int compare(Object obj1, Object obj2) {
		AccountMeta meta1 = (AccountMeta) obj1;
		AccountMeta meta2 = (AccountMeta) obj2;

		return meta1.sortOrder > meta2.sortOrder ? 1 : (meta1.sortOrder < meta2.sortOrder ? -1 : 0);
	}

	PriorityComparator(OrganizationFragment orgFragment) {
	}
}
