package unnamed;

import android.widget.AbsListView;

import com.ralreno.oncon.activity.LocInfoActivity;

public final class LocInfoScrollListener implements AbsListView.OnScrollListener {
    private LocInfoActivity activity;

    public LocInfoScrollListener(LocInfoActivity activity) {
        this.activity = activity;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once scrolling stops with the last row visible, the next
        // page is stored and requested, e.g. page 2 becomes 3.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            int nextPage = LocInfoActivity.getPageIndex(this.activity) + 1;
            LocInfoActivity.setPageIndex(this.activity, nextPage);
            LocInfoActivity.searchPoiPage(this.activity, nextPage);
        }

    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
