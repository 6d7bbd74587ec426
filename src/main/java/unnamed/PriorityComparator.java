package unnamed;

import java.util.Comparator;

/**
 * Orders AccountMeta ascending by sortOrder. Every element must be an AccountMeta.
 */
final class PriorityComparator implements Comparator<Object> {
	@Override
	public final int compare(Object lhs, Object rhs) {
		AccountMeta meta1 = (AccountMeta) lhs;
		AccountMeta meta2 = (AccountMeta) rhs;

		return meta1.sortOrder > meta2.sortOrder ? 1 : (meta1.sortOrder < meta2.sortOrder ? -1 : 0);
	}

	PriorityComparator(OrganizationFragment orgFragment) {
	}
}
