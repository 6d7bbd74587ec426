/*
 * Orders top contacts by update time, newest first, by comparing rhs against lhs after each time
 * is parsed to milliseconds. The handler argument is unused.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.Comparator;

public final class TopContactTimeComparator implements Comparator {

    public TopContactTimeComparator(TopContactActivity.MessageHandler handler) {
        super();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return AppUtils2.parseDateToMillis(TopContact.class.cast(rhs).updateTime).compareTo(AppUtils2.parseDateToMillis(TopContact.class.cast(lhs).updateTime));
    }
}
