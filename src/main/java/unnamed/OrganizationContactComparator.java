package unnamed;

import com.ralreno.oncon.activity.OrganizationActivity;

import java.util.Comparator;

public final class OrganizationContactComparator implements Comparator<Object> {
    public OrganizationContactComparator(OrganizationActivity activity) {
    }

    /**
     * Orders entries by sortOrder ascending. Both objects must be AccountMeta, or the cast
     * throws ClassCastException.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        AccountMeta c1 = (AccountMeta) o1;
        AccountMeta c2 = (AccountMeta) o2;
        if (c1.sortOrder > c2.sortOrder) {
            return 1;
        } else if (c1.sortOrder < c2.sortOrder) {
            return -1;
        } else {
            return 0;
        }
    }
}
