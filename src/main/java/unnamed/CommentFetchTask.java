package unnamed;

import android.os.Message;

import com.ralreno.business.activity.MerchantCommentActivity;

/**
 * Fetches one page of the merchant's comments; what=1 carries the CommentList, what=2 a failure.
 */
public final class CommentFetchTask implements Runnable {
	private MerchantCommentActivity activity;
	private String pageSize;
	private int page;

	public CommentFetchTask(MerchantCommentActivity activity, String pageSize, int page) {
		this.activity = activity;
		this.pageSize = pageSize;
		this.page = page;
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(activity).getCompanyDiscuss(
				MerchantCommentActivity.getEnterCode(activity), pageSize, String.valueOf(page));
		Message msg = Message.obtain();
		if ("0".equals(result.code)) {
			msg.what = 1;
			msg.obj = result.getResult();
		} else {
			msg.what = 2;
			msg.obj = result.message;
		}
		MerchantCommentActivity.getCommentHandler(activity).sendMessage(msg);
	}
}
