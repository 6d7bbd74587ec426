package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares the time of entry values as strings, not numbers: "900" sorts after "1000", so only
 * times with the same number of digits order numerically.
 */
final class MessageTimeComparator implements Comparator {
    MessageTimeComparator(SessionManager sessionManager) {
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;
        String time1 = String.valueOf(((SIXmppMessage) entry1.getValue()).time);
        String time2 = String.valueOf(((SIXmppMessage) entry2.getValue()).time);
        return time1.compareTo(time2);
    }
}
