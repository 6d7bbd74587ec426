package unnamed;

import com.ralreno.business.activity.MerchantCommentActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

/**
 * Load-more of the comment list: asks for the next page.
 */
public final class MerchantCommentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	private MerchantCommentActivity activity;

	public MerchantCommentLoadMoreListener(MerchantCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		int page = MerchantCommentActivity.getPage(activity) + 1;
		MerchantCommentActivity.setPage(activity, page);
		MerchantCommentActivity.fetchComments(activity, MerchantCommentActivity.getPageSize(activity), page);
	}
}
