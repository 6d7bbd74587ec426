package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.CommentHandler;
import unnamed.CommentResponseCallback;
import unnamed.ConfirmDeleteListener;
import unnamed.ContactResolver;
import unnamed.DeleteCommentCallback2;
import unnamed.DeleteDynamicCallback;
import unnamed.DomainComment;
import unnamed.DomainFeed;
import unnamed.DomainLike;
import unnamed.FriendDetailClickListener;
import unnamed.ImageBatchShowItemClickListener;
import unnamed.MessageDetailCancelListener;
import unnamed.MessageDetailDeleteListener;
import unnamed.MyyuleApi;
import unnamed.NoopCallback;
import unnamed.PopupClickListener;
import unnamed.ThumbnailAdapter;
import unnamed.UserSession;

/**
 * One friend-circle post opened from the message list ("dynamic" extra): its text, pictures,
 * likes and comments, with commenting, replying, liking and deleting.
 */
public class FriendCircleMessageDetailActivity extends BaseActivity implements
		FriendCircleActivity.CircleActionListener {
	private HeadImageView avatar;
	private TextView name;
	private TextView content;
	private GridView thumbnailBox;
	private TextView time;
	private TextView delete;
	private TextView commentAndUp;
	private LinearLayout comment;
	private LinearLayout up;
	private LinearLayout itemLl;
	private EditText commentEdit;
	private Button commentButton;
	private ContactResolver peopleResolver;
	private DomainFeed dynamic;

	public Handler handler = new CommentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_activity_domain_textdetailmessage);
		avatar = (HeadImageView) findViewById(R.id.fc_item_avatar);
		name = (TextView) findViewById(R.id.fc_item_username);
		content = (TextView) findViewById(R.id.fc_item_txtContent);
		thumbnailBox = (GridView) findViewById(R.id.fc_item_gridview);
		time = (TextView) findViewById(R.id.fc_item_time);
		delete = (TextView) findViewById(R.id.fc_item_delete);
		commentAndUp = (TextView) findViewById(R.id.fc_item_commentANDup_popup);
		comment = (LinearLayout) findViewById(R.id.fc_item_comment_ll);
		up = (LinearLayout) findViewById(R.id.fc_item_up_ll);
		itemLl = (LinearLayout) findViewById(R.id.fc_item_layout);
		commentEdit = (EditText) findViewById(R.id.friendcircle_comment_rl_et);
		commentButton = (Button) findViewById(R.id.friendcircle_comment_rl_btn);
		commentButton.setOnClickListener(new CommentClickListener(-1, ""));
		peopleResolver = new ContactResolver(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			dynamic = (DomainFeed) bundle.getSerializable("dynamic");
		}
		new MyyuleApi(this, new NoopCallback(this));
		bindData();
	}

	/** Shows the post; message 5 of the handler calls it again after each change. */
	public final void bindData() {
		if (dynamic == null) {
			return;
		}
		String mobile = AppUtils.nullToEmpty(dynamic.getMobile());
		String friendName = mobile.length() > 0 ? peopleResolver.resolveName(mobile, true) : "";
		if (mobile.length() > 0) {
			avatar.setHeadImage(mobile);
			if (!AppUtils.isBlank(friendName)) {
				avatar.setOnClickListener(new FriendDetailClickListener(this, friendName, mobile));
				name.setOnClickListener(new FriendDetailClickListener(this, friendName, mobile));
			}
			name.setText(AppUtils.isBlank(friendName) ? mobile : friendName);
		}
		if (!AppUtils.isBlank(dynamic.getDetail())) {
			content.setVisibility(View.VISIBLE);
			final String text = dynamic.getDetail();
			content.setText(AppUtils.htmlToLinkedText(text));
			content.setMovementMethod(LinkMovementMethod.getInstance());
			content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(FriendCircleMessageDetailActivity.this).setItems(
							new String[] { getString(R.string.fc_del_dynamic_copy) },
							new ConfirmDeleteListener(FriendCircleMessageDetailActivity.this, text)).show();
					return false;
				}
			});
		} else {
			content.setVisibility(View.GONE);
		}
		if (!AppUtils.isBlank(dynamic.getCreateTime())) {
			time.setText(AppUtils.formatMessageTime(this, Long.valueOf(dynamic.getCreateTime())));
		}
		if (mobile.equals(UserSession.getInstance().mobile)) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new DeleteClickListener(this, dynamic.getId()));
		} else {
			delete.setVisibility(View.GONE);
		}
		if (dynamic.getPhotos() != null && dynamic.getPhotos().size() > 0) {
			thumbnailBox.setVisibility(View.VISIBLE);
			thumbnailBox.setSelector(new ColorDrawable(Color.TRANSPARENT));
			thumbnailBox.setAdapter(new ThumbnailAdapter(this, dynamic.getPhotos()));
			thumbnailBox.setOnItemClickListener(new ImageBatchShowItemClickListener(this, dynamic));
		} else {
			thumbnailBox.setVisibility(View.GONE);
		}

		ArrayList<DomainComment> comments = dynamic.getComments();
		ArrayList<DomainLike> likes = dynamic.getLikes();
		boolean hasComments = comments != null && comments.size() > 0;
		boolean hasLikes = likes != null && likes.size() > 0;
		itemLl.setVisibility(hasComments || hasLikes ? View.VISIBLE : View.GONE);
		comment.removeAllViews();
		comment.setVisibility(hasComments ? View.VISIBLE : View.GONE);
		if (hasComments) {
			for (int i = comments.size() - 1; i >= 0; i--) {
				DomainComment c = comments.get(i);
				if (c == null || AppUtils.isBlank(c.getContent())) {
					continue;
				}
				String commentName = peopleResolver.resolveName(c.getContent(), true);
				String toUserId = AppUtils.nullToEmpty(c.getToUserId());
				String toName = toUserId.length() > 0 ? peopleResolver.resolveName(toUserId, true) : "";
				CommentDeailLayout row = new CommentDeailLayout(this, this);
				row.bind(commentName, c.getNickName(), AppUtils.nullToEmpty(c.getContent()),
						AppUtils.nullToEmpty(c.getCommentId()), c.getUserId(), toName, toUserId,
						AppUtils.nullToEmpty(c.getCreateTime()), i == comments.size() - 1, i);
				comment.addView(row);
			}
		}
		up.removeAllViews();
		boolean myLike = false;
		if (hasLikes) {
			for (DomainLike like : likes) {
				if (like != null && UserSession.getInstance().mobile != null
						&& UserSession.getInstance().mobile.equals(like.getPhone())) {
					myLike = true;
				}
			}
			FeedLikeUserDetailLayout likeLayout = new FeedLikeUserDetailLayout(this);
			likeLayout.setUsers(likes, peopleResolver);
			up.addView(likeLayout);
		}
		up.setVisibility(hasLikes ? View.VISIBLE : View.GONE);
		commentAndUp.setOnClickListener(new PopupClickListener(this, this, -1, dynamic.getId(), myLike));
	}

	/** Deletes the post; the handler closes the screen on success. */
	public final void deleteMessage(String id) {
		new ApiTaskRunner(this, new DeleteDynamicCallback(this)).deleteFeed(AppUtils.nullToEmpty(id),
				UserSession.getInstance().mobile);
	}

	private void sendComment(int position, String toPhone) {
		new ApiTaskRunner(this, new CommentResponseCallback(this, position)).addComment(
				UserSession.getInstance().mobile, dynamic.getResId(), dynamic.getResType(),
				AppUtils.nullToEmpty(toPhone), dynamic.getId(), commentEdit.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.friendcircle_back) {
			finish();
		}
	}

	@Override
	public final void showCommentInput() {
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		handler.sendEmptyMessageDelayed(10, 100);
	}

	@Override
	public final void onScrollTo(int position) {
		commentButton.setOnClickListener(new CommentClickListener(position, ""));
	}

	/** offsetX 0 likes the post (message 3), 1 takes the like back (message 4). */
	@Override
	public final void onOffsetChanged(int offsetY, int offsetX) {
		if (offsetX == 0 || offsetX == 1) {
			handler.obtainMessage(offsetX == 0 ? 3 : 4, Integer.valueOf(offsetY)).sendToTarget();
		}
	}

	@Override
	public final void onCommentSend(int position, String phone) {
		commentButton.setOnClickListener(new CommentClickListener(position, phone));
	}

	/** Deletes the comment with this id. */
	@Override
	public final void onPraise(int position, String id) {
		new ApiTaskRunner(this, new DeleteCommentCallback2(this, position, id)).deleteComment(
				AppUtils.nullToEmpty(id), UserSession.getInstance().mobile);
	}

	public static void showSoftInput(FriendCircleMessageDetailActivity activity, View view) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}

	public static void hideSoftInput(FriendCircleMessageDetailActivity activity, View view) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static Button getCommentButton(FriendCircleMessageDetailActivity activity) {
		return activity.commentButton;
	}

	public static EditText getCommentEdit(FriendCircleMessageDetailActivity activity) {
		return activity.commentEdit;
	}

	public static DomainFeed getDynamic(FriendCircleMessageDetailActivity activity) {
		return activity.dynamic;
	}

	/** Sends the typed comment, replying to toPhone when it is set; a blank text is refused. */
	public final class CommentClickListener implements View.OnClickListener {
		private int position;
		private String toPhone;

		public CommentClickListener(int position, String toPhone) {
			this.position = position;
			this.toPhone = toPhone;
		}

		@Override
		public void onClick(View v) {
			if (AppUtils.isBlank(commentEdit.getText().toString())) {
				handler.sendEmptyMessage(11);
				return;
			}
			sendComment(position, toPhone);
		}
	}

	/** Asks before deleting the post. */
	public static final class DeleteClickListener implements View.OnClickListener {
		private FriendCircleMessageDetailActivity owner;
		private String message;

		public DeleteClickListener(FriendCircleMessageDetailActivity owner, String message) {
			this.owner = owner;
			this.message = message;
		}

		public static FriendCircleMessageDetailActivity getOwner(DeleteClickListener holder) {
			return holder.owner;
		}

		public static String getMessage(DeleteClickListener holder) {
			return holder.message;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(owner).setTitle(R.string.memo)
					.setMessage(R.string.fc_delete_dynamic)
					.setPositiveButton(R.string.fc_confirm, new MessageDetailDeleteListener(this))
					.setNegativeButton(R.string.fc_cancel, new MessageDetailCancelListener(this)).show();
		}
	}
}
