/*
 * Builds one comment line in the friend-circle list as a single TextView whose names are clickable
 * spans. bind turns empty or null strings into "" and appends the commentator name. For reply
 * comments (flag "1") it then appends a reply label and the target name, and every line ends with
 * ": " and the content. Each name is a NoLineURLSpan that opens FriendDetailActivity. One tap can
 * reach both a span and the view's own click listener, so a span click sets linkClicked and
 * CommentReplyClickListener skips its dialog while the flag is set. Long press and tap open
 * dialogs whose items depend on whether the author is the signed-in user.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FriendDetailActivity;

import unnamed.AppUtils;
import unnamed.CommentLayoutActionListener;
import unnamed.CommentLayoutClipboardListener;
import unnamed.CommentLayoutCopyListener;
import unnamed.CommentLayoutDialogListener;
import unnamed.LinkSpanResetTask;
import unnamed.UserSession;

public class CommentLayout extends LinearLayout {

	private String commentatorName;// 评论人 名字
	private String replyToName;// 被评论人 名字
	private String content;// 评论内容
	private FriendCircleActivity.CircleActionListener listener;
	private String authorId;
	private Context context;
	/**
	 * The three-argument constructor sets this row index and passes it on to the click listeners.
	 * The AttributeSet constructors leave it 0 and listener null.
	 */
	private int position;

	private TextView commentView;

	public static String contentOf(CommentLayout layout) {
		return layout.content;
	}

	public static Context contextOf(CommentLayout layout) {
		return layout.context;
	}

	public static FriendCircleActivity.CircleActionListener listenerOf(
			CommentLayout layout) {
		return layout.listener;
	}

	public CommentLayout(Context context, FriendCircleActivity.CircleActionListener listener, int loc) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.position = loc;
		initViews();
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_comment_item,
				this);
		commentView = (TextView) this.findViewById(R.id.com_TV);
	}

	public final void bind(String commentatorname, String content,
			String commentatorId, String commentmessageId, String replySubmitMessageFlag,
			String replycatorname, String replycatorid) {
		//authorId-录入该评论的用户ID
		this.authorId = commentatorId;
		// The raw values are stored first, then empty or null ones are replaced with "", so
		// SpannableString and the ": " concatenation always get non-null text.
		this.commentatorName = commentatorname;
		this.content = content;
		this.replyToName = replycatorname;
		if (TextUtils.isEmpty(commentatorname)) {
			this.commentatorName = "";
		}
		if (TextUtils.isEmpty(replycatorname)) {
			this.replyToName = "";
		}
		if (TextUtils.isEmpty(content)) {
			this.content = "";
		}
		// For commentator "A", target "B" and content "hi", the line reads A, then the
		// fc_del_dynamic_reply string, then B, then ": hi". append adds to the view's existing
		// text, so each bind on the same layout adds another line.
		if ("1".equals(replySubmitMessageFlag)) {// 回复类型
			commentView.setVisibility(View.VISIBLE);
			SpannableString clickableSpanName = new SpannableString(commentatorName);
			NoLineURLSpan commentatorNameSpan = new NoLineURLSpan(commentatorId, commentatorName );
			// The span covers the whole name, so only the name is clickable. An empty name gives a
			// zero-length span with nothing to tap.
			clickableSpanName.setSpan(commentatorNameSpan, 0, commentatorName.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			commentView.append(clickableSpanName);
			commentView.append(getResources().getString(R.string.fc_del_dynamic_reply));
			
			SpannableString clickableSpanReplies = new SpannableString(replyToName);
			NoLineURLSpan replyNameSpan = new NoLineURLSpan(replycatorid, replyToName);
			clickableSpanReplies.setSpan(replyNameSpan, 0, replyToName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			commentView.append(clickableSpanReplies);
			commentView.append(": "+this.content);
			
			// Without LinkMovementMethod the spans would be drawn but would never receive clicks.
			commentView.setMovementMethod(LinkMovementMethod.getInstance());
			commentView.setOnClickListener(new CommentReplyClickListener(
					position, commentmessageId));
			commentView.setOnLongClickListener(new CommentLongClickListener(commentatorId,
					position, commentmessageId));
		} else {
			commentView.setVisibility(View.VISIBLE);
			SpannableString clickableSpanName = new SpannableString(commentatorName);
			NoLineURLSpan commentatorNameSpan = new NoLineURLSpan(commentatorId, commentatorName );
			clickableSpanName.setSpan(commentatorNameSpan, 0, commentatorName.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			commentView.append(clickableSpanName);
			commentView.append(": "+this.content);
			commentView.setMovementMethod(LinkMovementMethod.getInstance());
			commentView.setOnLongClickListener(new CommentLongClickListener(commentatorId,
					position, commentmessageId));
			commentView.setOnClickListener(new CommentReplyClickListener(position,
					commentmessageId));
		}
	}

	/**
	 * A name-span click sets this to true, and while it is true CommentReplyClickListener ignores
	 * taps. Only setLinkClicked changes it back.
	 */
	private boolean linkClicked;

	public abstract static class LinkSpanBase extends URLSpan {
		LinkSpanBase(String url) {
			super(url);
		}

		/**
		 * Lets outside code get the owning layout from a span, because getOwner is private to the
		 * inner class.
		 */
		public static CommentLayout layoutOf(NoLineURLSpan span) {
			return span.getOwner();
		}
	}

	public class NoLineURLSpan extends LinkSpanBase {
		private String mobile;
		private String name;

		/**
		 * The name is given to URLSpan as its URL, but onClick is overridden, so no URL is opened.
		 */
		public NoLineURLSpan(String mobile, String name) {
			super(name);
			this.mobile = mobile;
			this.name = name;
		}

		private CommentLayout getOwner() {
			return CommentLayout.this;
		}

		/**
		 * Replaces URLSpan's default link drawing with the friendc_textlink_color colour and no
		 * underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.friendc_textlink_color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			//防止同时打开2个activity
			if (!AppUtils.isBlank(mobile) && !AppUtils.isBlank(name)) {
				// The flag is raised before startActivity, so the view's click handling for the
				// same tap sees it. isFriendCircle tells the profile screen where it was opened
				// from. A LinkSpanResetTask is then started on its own thread with this span.
				linkClicked = true;
				Intent intent = new Intent(context, FriendDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				bundle.putString("name", name);
				bundle.putBoolean("isFriendCircle", true);
				intent.putExtras(bundle);
				context.startActivity(intent);
				new Thread(new LinkSpanResetTask(this)).start();
			}
			
		}
	}
	/**
	 * The signed-in user's own comment offers copy and delete, and any other comment offers copy
	 * only. mobile must be non-null.
	 */
	public final class CommentLongClickListener implements
			View.OnLongClickListener {

		private String mobile;
		private int location;
		private String message_id;

		public CommentLongClickListener(String mobile, int location,
				String message_id) {
			this.mobile = mobile;
			this.location = location;
			this.message_id = message_id;
		}

		@Override
		public final boolean onLongClick(View v) {
			if (mobile.equals(UserSession.getInstance().mobile)) {
				String[] items = {
						context.getResources().getString(
								R.string.fc_del_dynamic_copy),
						context.getResources().getString(
								R.string.fc_message_detele) };
				new AlertDialog.Builder(context)
						.setItems(
								items,
								new CommentLayoutDialogListener(
										CommentLayout.this, location, message_id)).show();
			} else {
				String[] items = {
						context.getResources().getString(
								R.string.fc_del_dynamic_copy) };
				new AlertDialog.Builder(context).setItems(items,
						new CommentLayoutCopyListener(CommentLayout.this)).show();
			}
			// Consuming the long press keeps a click from also being delivered on release.
			return true;
		}
	}
	
	public final class CommentReplyClickListener implements OnClickListener {

		private int location;
		private String message_id;

		public CommentReplyClickListener(int location,
				String message_id) {
			this.location = location;
			this.message_id = message_id;
		}

		@Override
		public final void onClick(View v) {
			if(!linkClicked){
				// Another user's comment offers a reply item, and the user's own comment offers
				// copy. authorId comes from the latest bind.
				if (!authorId.equals(UserSession.getInstance().mobile)) {
					String[] items = {
							context.getResources().getString(
									R.string.fc_del_dynamic_reply) };
					new AlertDialog.Builder(context)
							.setItems(
									items,
									new CommentLayoutActionListener(
											CommentLayout.this, location, message_id)).show();
				} else {
					String[] items = {
							context.getResources().getString(
									R.string.fc_del_dynamic_copy) };
					new AlertDialog.Builder(context).setItems(items,
							new CommentLayoutClipboardListener(CommentLayout.this))
							.show();
				}
			}
			
		}
	}

	/**
	 * 是否点击连接方法
	 * @param layout
	 * @param b
	 */
	public static void setLinkClicked(CommentLayout layout, boolean b) {
		layout.linkClicked = b;
		
	}
}
