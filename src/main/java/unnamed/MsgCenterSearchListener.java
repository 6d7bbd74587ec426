/*
 * Handles the search bar. Clearing it returns from SEARCH mode to the mode used before and reloads
 * the list. A search request starts a search unless the activity is in GLOBAL mode.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.SearchBar;

/**
 * 搜索条的监听器
 * 
 *
 */
public final class MsgCenterSearchListener implements SearchBar.SearchListener {
    private ContactMsgCenterActivity activity;

    public MsgCenterSearchListener(ContactMsgCenterActivity acontrol) {
    	activity = acontrol;
    }

    public final void onClear() {
    	if (ContactMsgCenterActivity.Mode.SEARCH == activity.mode ) {
    		activity.mode = activity.lastMode;
        } 
        ContactMsgCenterActivity.refreshList(activity);
    }

    public final void onSearch() {
        if(activity.mode != ContactMsgCenterActivity.Mode.GLOBAL) {
        	activity.startSearch();
        }
    }
}
