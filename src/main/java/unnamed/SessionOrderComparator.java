/*
 * Orders chat session ids for the chat list. Blank ids go last, then ids with no SessionManager
 * session. Among known sessions, pinned ones (isSessionTop) come before unpinned ones. Within each
 * of those two groups, the later last-message time comes first.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 聊天列表排序（置顶优先），最新消息高排
 * 
 */
public final class SessionOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        String sessionId1 = (String) lhs;
        String sessionId2 = (String) rhs;
        return compareWithPinning(sessionId1, sessionId2);
    }

    /**
     * result starts at 1, so an exception thrown before any branch sets it makes the left id sort
     * after the right one.
     */
    private static int compareWithPinning(String sessionId1, String sessionId2) {
        int result = 1;
        try {
            // Two blank ids compare as 0. A blank left id gives 1 and a blank right id gives -1,
            // so blank ids sink to the end.
            if (TextUtils.isEmpty(sessionId1)) {
                return TextUtils.isEmpty(sessionId2) ? 0 : 1;
            }
            if (TextUtils.isEmpty(sessionId2)) {
                return -1;
            }
            // Ids with no entry in the SessionManager sessions map sort after known ones.
            Conversation thread1 = SessionManager.getInstance().getSessions()
                    .get(sessionId1);
            if (thread1 == null) {
                return SessionManager.getInstance().getSessions().get(sessionId2) == null ? 0 : 1;
            }
            Conversation thread2 = SessionManager.getInstance().getSessions()
                    .get(sessionId2);
            if (thread2 == null) {
                return -1;
            }
            long lhsTime = thread1.getLastMessageTime();
            long rhsTime = thread2.getLastMessageTime();
            boolean isTop = SessionManager.getInstance().isSessionTop(sessionId1); 
            boolean isTop2 = SessionManager.getInstance().isSessionTop(sessionId2); 
            // Pinned A with time 100 against unpinned B with time 200 gives -1, so the pin wins
            // over recency. With both unpinned, times 300 and 200 give -1 and times 200 and 300
            // give 1, so the newer session comes first.
            if (isTop) {
                if (isTop2) {
                    // 都是置顶的情况
                    if (lhsTime > rhsTime) {
                        return -1;
                    }
                    if (lhsTime == rhsTime) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                } else { // 左置顶右不置顶
                    result = -1;
                }
            } else {
                if (isTop2) { // 左不置顶右置顶
                    result = 1;
                } else {
                    // 都不置顶的情况
                    if (lhsTime > rhsTime) {
                        return -1;
                    }
                    if (lhsTime == rhsTime) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
