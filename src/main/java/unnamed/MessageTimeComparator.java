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
        Map.Entry obj1 = (Map.Entry) o1;
        Map.Entry obj2 = (Map.Entry) o2;
        String infoId1 = String.valueOf(((SIXmppMessage) obj1.getValue()).time);
        String infoId2 = String.valueOf(((SIXmppMessage) obj2.getValue()).time);
        return infoId1.compareTo(infoId2);
    }
}
