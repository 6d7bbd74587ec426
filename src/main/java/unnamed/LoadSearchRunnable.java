/*
 * Builds the search results for a keyword in the background and hands display to
 * SearchResultRunnable on the UI thread. Results go into the activity's search list in order:
 * database member matches, then filtered contacts, then the search helper's results.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载搜索线程
 * 
 *
 */
public final class LoadSearchRunnable implements Runnable {
    final ContactMsgCenterActivity activity;
    private final String keyword;

    public LoadSearchRunnable(ContactMsgCenterActivity activity, String keyword) {
    	this.activity = activity;
        this.keyword = keyword;
    }

    public final void run() {
		try {
			MemberDao memberdao = new MemberDao(UserSession.getInstance().accountKey);
			ContactMsgCenterActivity.setSearchList(activity, memberdao.searchMembers(keyword));
			List list = ContactMsgCenterActivity.filterContacts(activity, keyword);
			// The member search may give null; an empty list is put in its place so the addAll
			// calls below have a target.
			if (ContactMsgCenterActivity.getSearchList(activity) == null)
				ContactMsgCenterActivity.setSearchList(activity, new ArrayList());
			if (list != null && list.size() > 0)
				ContactMsgCenterActivity.getSearchList(activity).addAll(list);
			List helperResults = ContactMsgCenterActivity.getSearchHelper(activity).search(keyword);
			if (helperResults != null && helperResults.size() > 0)
				ContactMsgCenterActivity.getSearchList(activity).addAll(helperResults);
		} catch (Exception e) {
			Log.e("com.example.im", e.getMessage(), e);
			return;
		} finally {
			// This runs even after an exception, so the user still gets either the results or the
			// no-data toast, and progress is hidden.
			activity.runOnUiThread(new SearchResultRunnable(this));
		}
    }
}
