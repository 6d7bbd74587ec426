/*
 * Orders ContactAlias objects by the natural ordering of their sortKey fields, giving an ascending
 * sort by that key.
 */
package unnamed;

import java.util.Comparator;

final class SortComparator implements Comparator
{

	SortComparator(ContactManager2 contactmanager2)
	{
	}

	public final int compare(Object lhs, Object rhs)
	{
		ContactAlias left = (ContactAlias) lhs;
		ContactAlias right = (ContactAlias) rhs;
		return left.sortKey.compareTo(right.sortKey);
	}
}
