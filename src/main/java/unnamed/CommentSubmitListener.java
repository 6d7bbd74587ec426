package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralreno.business.activity.MerchantCommentActivity;

/**
 * Confirm button of the comment dialog: sends the comment with the stars as its score and closes
 * the dialog.
 */
public final class CommentSubmitListener implements View.OnClickListener {
	private MerchantCommentActivity activity;
	private EditText contentEdit;
	private RatingBar ratingBar;
	private Dialog dialog;

	public CommentSubmitListener(MerchantCommentActivity activity, EditText contentEdit,
			RatingBar ratingBar, Dialog dialog) {
		this.activity = activity;
		this.contentEdit = contentEdit;
		this.ratingBar = ratingBar;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		MerchantCommentActivity.submitComment(activity, content, (int) ratingBar.getRating(), 0);
		dialog.dismiss();
	}
}
