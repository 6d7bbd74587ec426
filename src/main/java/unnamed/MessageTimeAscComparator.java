/*
 * Comparator that sorts messages by their time field, oldest first.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Comparator;

/**
 * 比较消息时间
 * 
 */
public final class MessageTimeAscComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        SIXmppMessage message1 = (SIXmppMessage) lhs;
        SIXmppMessage message2 = (SIXmppMessage) rhs;
        return compareByTimeAscending(message1, message2);
    }

    /**
     * Times 5 and 9 give -1, so 5 sorts first. Equal times give 0. If reading time throws, for
     * example on a null message, the exception is swallowed and -1 is returned.
     */
    private static int compareByTimeAscending(SIXmppMessage message1,
            SIXmppMessage message2) {
        try {
            if (message1.time == message2.time) {
                return 0;
            }
            if (message1.time > message2.time) {
                return 1;
            }else{
                return -1;
            }
            
        } catch (Exception e) {
        }
        return -1;
    }
}
