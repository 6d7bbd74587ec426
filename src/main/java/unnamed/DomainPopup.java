package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

/**
 * The like / comment popup beside a post. Like (or unlike, when the user already likes the post)
 * goes to the listener as onOffsetChanged(position, 0 or 1); comment points the send button at the
 * post and opens the input.
 */
public final class DomainPopup implements View.OnClickListener {
	public PopupWindow popupWindow;
	public View contentView;
	private FriendCircleActivity.CircleActionListener listener;
	private int position;
	private boolean liked;
	private TextView likeView;

	public DomainPopup(Context context, FriendCircleActivity.CircleActionListener listener, int position,
			String feedId, boolean liked) {
		this.listener = listener;
		this.position = position;
		this.liked = liked;
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.DKGRAY);
		int pad = AppUtils.dipToPx(context, 10);
		likeView = new TextView(context);
		likeView.setTextColor(Color.WHITE);
		likeView.setPadding(pad, pad, pad, pad);
		likeView.setText(liked ? R.string.fc_unlike : R.string.fc_like);
		likeView.setOnClickListener(this);
		layout.addView(likeView);
		TextView commentView = new TextView(context);
		commentView.setTextColor(Color.WHITE);
		commentView.setPadding(pad, pad, pad, pad);
		commentView.setText(R.string.fc_comment);
		commentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				DomainPopup.this.listener.onScrollTo(DomainPopup.this.position);
				DomainPopup.this.listener.showCommentInput();
			}
		});
		layout.addView(commentView);
		contentView = layout;
		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		listener.onOffsetChanged(position, liked ? 1 : 0);
	}
}
