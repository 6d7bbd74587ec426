/*
 * Paging listener for the business square list. onLoadMore advances either the search page or the
 * browse page by one, stores it, and requests that page, passing the keyword only while searching.
 * onRefresh is empty.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

public final class BusiSquareLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private BusiSquareActivity activity;

    public BusiSquareLoadMoreListener(BusiSquareActivity busiSquareActivity) {
        activity = busiSquareActivity;
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        if (BusiSquareActivity.isSearching(activity)) {
            // requestBusi takes the activity plus nine strings. Only the keyword slot and the
            // final page slot are filled; the rest are empty strings.
            String keyword = BusiSquareActivity.getKeyword(activity);
            // The counter is stored before the request and not rolled back here. For example, a
            // search page of 2 becomes 3 and "3" is requested, so the next call asks for 4.
            int page = BusiSquareActivity.getSearchPage(activity) + 1;
            BusiSquareActivity.setSearchPage(activity, page);
            BusiSquareActivity.requestBusi(
                    activity,
                    "",
                    "",
                    "",
                    keyword,
                    "",
                    "",
                    "",
                    "",
                    new StringBuilder(String.valueOf(page)).toString());
        } else {
            // Browse and search keep separate counters, so switching modes does not reset either
            // one here.
            int page = BusiSquareActivity.getBusiPage(activity) + 1;
            BusiSquareActivity.setBusiPage(activity, page);
            BusiSquareActivity
                    .requestBusi(
                            activity,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            new StringBuilder(String.valueOf(page)).toString());
        }
    }
}
