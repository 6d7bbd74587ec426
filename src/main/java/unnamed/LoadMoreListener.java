/*
 * Paging listener for OrganizationFragment's list; pull-to-refresh does nothing, and load-more
 * requests the next page.
 */
package unnamed;

import com.ralreno.oncon.widget.LoadMoreListView;

final class LoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	private OrganizationFragment fragment;

	LoadMoreListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// pageNo is incremented before use, e.g. 1 becomes 2 and page 2 is requested.
		OrganizationFragment.loadOrgPage(fragment,
				"1", "", "", "", "", "", "", "",
				new StringBuilder(String.valueOf(++fragment.pageNo)).toString());
	}
}
