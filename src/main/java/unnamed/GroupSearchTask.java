/*
 * Searches for groups through the XMPP group chat manager, using the activity's current keyword
 * and page index and asking for 10 results per page, then reports back through the activity's
 * handler.
 */
package unnamed;

import com.ralreno.oncon.activity.SearchGroupResultActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

public final class GroupSearchTask implements Runnable {
	private SearchGroupResultActivity activity;

	public GroupSearchTask(SearchGroupResultActivity searchGroupResultActivity) {
		this.activity = searchGroupResultActivity;
	}

	@Override
	public final void run() {
		ArrayList<SIXmppGroupInfo> data = (ArrayList<SIXmppGroupInfo>) XmppSession.getInstance().connection.getGroupChatManager().group_search(SearchGroupResultActivity.getKeyword(activity), SearchGroupResultActivity.getPageIndex(activity), 10);
		// Results are appended to the existing group list rather than replacing it, so successive
		// pages accumulate. Message 0 follows an append and message 1 a null result.
		if (data != null) {
			SearchGroupResultActivity.getGroups(activity).addAll(data);
			SearchGroupResultActivity.getHandler(activity).sendEmptyMessage(0);
		} else {
			SearchGroupResultActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}
}
