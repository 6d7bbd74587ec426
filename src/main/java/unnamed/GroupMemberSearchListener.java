/*
 * Forwards search bar events to the member-management activity: searching calls its static
 * reloadMembers and clearing calls refreshMembers, each given the stored activity.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class GroupMemberSearchListener implements SearchBar.SearchListener
{
    private IMGroupMemMngActivity activity;

    public GroupMemberSearchListener(IMGroupMemMngActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSearch()
    {
        IMGroupMemMngActivity.reloadMembers(this.activity);
    }

    @Override
    public final void onClear()
    {
        IMGroupMemMngActivity.refreshMembers(this.activity);
    }
}
