/*
 * Paging and refresh callbacks for the top-contact list view. Load-more advances the activity's
 * page counter and loads that page with the current page size. Refresh does nothing when
 * topContacts is null or empty. Otherwise it clears the model's stored contacts, swaps in the
 * activity's top-contact list, creates or updates the adapter, and starts a save task for the new
 * list.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

public final class TopContactLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    private TopContactActivity activity;

    public TopContactLoadMoreListener(TopContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        int pageSize = TopContactActivity.getPageSize(this.activity);
        // The page counter is advanced before loading, so when page is 1, load-more stores 2 and
        // requests page 2. An empty result does not roll the counter back here.
        int page = TopContactActivity.getPage(this.activity) + 1;
        TopContactActivity.setPage(this.activity, page);
        TopContactActivity.loadPageFor(this.activity, pageSize, page);
    }

    @Override
    public final void onRefresh() {
        try {
            if(TopContactActivity.getTopContacts(this.activity) != null && TopContactActivity.getTopContacts(this.activity).size() > 0) {
                TopContactActivity.getModel(this.activity).clearTopContacts();
                TopContactActivity.getContacts(this.activity).clear();
                // From here on, contacts refers to the same list object as topContacts, and the
                // adapter and the save task both receive that list.
                TopContactActivity.setContacts(this.activity, TopContactActivity.getTopContacts(this.activity));
                if(TopContactActivity.getAdapter(this.activity) == null) {
                    TopContactActivity.setAdapter(this.activity, new TopContactAdapter(this.activity, TopContactActivity.getContacts(this.activity)));
                    TopContactActivity.getListView(this.activity).setAdapter(TopContactActivity.getAdapter(this.activity));
                }
                else {
                    TopContactActivity.getAdapter(this.activity).setData(TopContactActivity.getContacts(this.activity));
                }

                TopContactActivity.startSaveTask(this.activity, TopContactActivity.getContacts(this.activity));
            }

            return;
        }
        catch(Exception e) {
            // Any exception in the refresh path is shown as a toast with its message and is not
            // rethrown.
            this.activity.showToast("Exception!!!!! " + e.getMessage());
            return;
        }
    }
}
