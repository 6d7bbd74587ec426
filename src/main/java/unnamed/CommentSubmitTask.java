package unnamed;

import android.os.Message;

import com.ralreno.business.activity.MerchantCommentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends a comment on the merchant; what=3 carries the new CommentInfo, what=4 a failure.
 */
public final class CommentSubmitTask implements Runnable {
	private MerchantCommentActivity activity;
	private int score;
	private String comment;
	private int anonymity;

	public CommentSubmitTask(MerchantCommentActivity activity, int score, String comment, int anonymity) {
		this.activity = activity;
		this.score = score;
		this.comment = comment;
		this.anonymity = anonymity;
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(activity).addCompanyDiscuss(
				MerchantCommentActivity.getEnterCode(activity), score, "", comment, anonymity);
		Message msg = Message.obtain();
		if ("0".equals(result.code)) {
			CommentInfo info = new CommentInfo();
			info.account = UserSession.getInstance().account;
			info.content = comment;
			info.rating = String.valueOf(score);
			info.anonymous = String.valueOf(anonymity);
			info.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
			msg.what = 3;
			msg.obj = info;
		} else {
			msg.what = 4;
		}
		MerchantCommentActivity.getCommentHandler(activity).sendMessage(msg);
	}
}
