package unnamed;

import java.util.Comparator;

/**
 * Orders AccountMeta ascending by attentionFlag. Every element must be an AccountMeta.
 */
final class PriorityComparator implements Comparator<Object> {
	@Override
	public final int compare(Object obj1, Object obj2) {
		AccountMeta meta1 = (AccountMeta) obj1;
		AccountMeta meta2 = (AccountMeta) obj2;

		return meta1.attentionFlag > meta2.attentionFlag ? 1 : (meta1.attentionFlag < meta2.attentionFlag ? -1 : 0);
	}

	PriorityComparator(OrganizationFragment orgFragment) {
	}
}
