/*
 * Shows one comment or reply row in the friend-circle detail view and sets up its touch actions.
 * bind stores the commentator id in userId, then fills the avatar, name, time and text and
 * attaches the listeners. Reply rows (replyType "1") also show replyNameView and deleteReplyView.
 * On a long press or tap, the listener compares an id with the signed-in mobile from UserSession
 * to choose the dialog items. The chosen item goes to an external dialog listener that receives
 * this layout and reads it through the static accessors.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AppUtils;
import unnamed.CommentActionDialogListener;
import unnamed.CommentCopyDialogListener;
import unnamed.CommentCopyListener;
import unnamed.CommentDialogClickListener;
import unnamed.UserSession;

public class CommentDeailLayout extends LinearLayout {

	/**
	 * Only the constructor that takes a listener sets this, so the AttributeSet constructors leave
	 * it null for anything that calls listenerOf.
	 */
	private FriendCircleActivity.CircleActionListener listener;
	/**
	 * Holds the commentator id from the latest bind. DetailReplyClickListener reads it at click
	 * time and keeps no copy of its own, so bind must run before the row is tapped.
	 */
	private String userId;
	private Context context;

	private LinearLayout commentRoot;
	private LinearLayout commentTypeLayout;// 评论类型布局
	private HeadImageView headImage;
	private TextView nameView;// 评论人
	private TextView replyNameView;// 回复人
	private TextView deleteReplyView;// 删除回复
	private TextView contentView;// 评论内容
	private TextView createTimeView;// 时间

	/**
	 * These static accessors let code that only holds a layout reference reach private state, such
	 * as the dialog listeners built with CommentDeailLayout.this.
	 */
	public static TextView contentViewOf(CommentDeailLayout layout) {
		return layout.contentView;
	}

	public static Context contextOf(CommentDeailLayout layout) {
		return layout.context;
	}

	public static FriendCircleActivity.CircleActionListener listenerOf(
			CommentDeailLayout layout) {
		return layout.listener;
	}

	public CommentDeailLayout(Context context,
			FriendCircleActivity.CircleActionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		initViews();
	}

	public CommentDeailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public CommentDeailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Every constructor calls this, so the cached child views exist before bind uses them.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.fc_comment_detalitem, this);
		commentRoot = (LinearLayout) this
				.findViewById(R.id.friendcircle_comment_root);
		commentTypeLayout = (LinearLayout) this.findViewById(R.id.comment_type);
		headImage = (HeadImageView) this
				.findViewById(R.id.fc_item_message_head);
		createTimeView = (TextView) this.findViewById(R.id.fc_create_time);
		nameView = (TextView) this.findViewById(R.id.friendcircle_name);
		deleteReplyView = (TextView) this
				.findViewById(R.id.fc_del_dynamic_reply);
		replyNameView = (TextView) this.findViewById(R.id.friendcircle_reply_name);
		contentView = (TextView) this.findViewById(R.id.friendcircle_content);
	}

	public final void bind(String fromname, String content, String commentatorid, String messageid,String replyType,
			final String replycatorname, final String replycatorid, String createTime,
			boolean hasBg, int loc) {
		userId = commentatorid;

		// False uses INVISIBLE rather than GONE, so the comment-type block keeps its space.
		if(hasBg){
			commentTypeLayout.setVisibility(View.VISIBLE);
		}else{
			commentTypeLayout.setVisibility(View.INVISIBLE);
		}
		//回复类型
		if ("1".equals(replyType)) {
			// Only reply rows show the target name and give it its own profile listener. Apart
			// from that, both branches bind the same fields.
			deleteReplyView.setVisibility(View.VISIBLE);
			replyNameView.setVisibility(View.VISIBLE);
			headImage.setHeadImage(commentatorid);
			nameView.setText(AppUtils.nullToEmpty(fromname));
			replyNameView.setText(AppUtils.nullToEmpty(replycatorname));
			replyNameView.setOnClickListener(new DetailProfileClickListener(replycatorid,replycatorname));
			// A blank createTime falls back to the current time. Any other value must be a decimal
			// millisecond count, because Long.parseLong throws NumberFormatException on text such
			// as "1.5".
			if (AppUtils.isBlank(createTime)) {
				createTimeView.setText(AppUtils.nullToEmpty(AppUtils.formatMessageTime(context, System.currentTimeMillis())));
			}else{
				createTimeView.setText(AppUtils.nullToEmpty(AppUtils.formatMessageTime(context, Long.parseLong(createTime))));
			}
			contentView.setText(AppUtils.nullToEmpty(content));
			// Both root listeners carry loc and messageid through to the dialog listeners they
			// open.
			commentRoot.setOnLongClickListener(new DetailLongClickListener(commentatorid, loc, messageid));
			commentRoot.setOnClickListener(new DetailReplyClickListener(loc,messageid));
			nameView.setOnClickListener(new DetailProfileClickListener(commentatorid,fromname));
		}else{
			// bind sets visibility in both branches, so the same row can be rebound as either
			// kind.
			deleteReplyView.setVisibility(View.GONE);
			replyNameView.setVisibility(View.GONE);
			headImage.setHeadImage(commentatorid);
			nameView.setText(AppUtils.nullToEmpty(fromname));
			if (AppUtils.isBlank(createTime)) {
				createTimeView.setText(AppUtils.nullToEmpty(AppUtils.formatMessageTime(context, System.currentTimeMillis())));
			}else{
				createTimeView.setText(AppUtils.nullToEmpty(AppUtils.formatMessageTime(context, Long.parseLong(createTime))));
			}
			contentView.setText(AppUtils.nullToEmpty(content));
			commentRoot.setOnLongClickListener(new DetailLongClickListener(commentatorid, loc, messageid));
			commentRoot.setOnClickListener(new DetailReplyClickListener(loc,messageid));
			nameView.setOnClickListener(new DetailProfileClickListener(commentatorid,fromname));
		}
	}

	
	/**
	 * On a long press, the signed-in user's own comment offers copy and delete, and any other
	 * comment offers copy only. mobile must be non-null, because equals is called on it.
	 */
	public final class DetailLongClickListener implements
			View.OnLongClickListener {

		private String mobile;
		private int location;
		private String message_id;

		public DetailLongClickListener(String mobile, int location,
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
								new CommentDialogClickListener(
										CommentDeailLayout.this, location, message_id)).show();
			} else {
				String[] items = {
						context.getResources().getString(
								R.string.fc_del_dynamic_copy) };
				new AlertDialog.Builder(context).setItems(items,
						new CommentCopyListener(CommentDeailLayout.this)).show();
			}
			// Returning true consumes the long press, so the root's click listener does not
			// fire when the finger lifts.
			return true;
		}
	}
	/**
	 * A tap offers one reply item, handled by CommentActionDialogListener, for another user's
	 * comment. For the user's own comment it offers only copy, so nobody is offered a reply to
	 * themselves.
	 */
	public final class DetailReplyClickListener implements OnClickListener {

		private int location;
		private String message_id;

		public DetailReplyClickListener(int location,
				String message_id) {
			this.location = location;
			this.message_id = message_id;
		}

		@Override
		public final void onClick(View v) {
			if (!userId.equals(UserSession.getInstance().mobile)) {
				String[] items = {
						context.getResources().getString(
								R.string.fc_del_dynamic_reply) };
				new AlertDialog.Builder(context)
						.setItems(
								items,
								new CommentActionDialogListener(
										CommentDeailLayout.this, location, message_id)).show();
			} else {
				String[] items = {
						context.getResources().getString(
								R.string.fc_del_dynamic_copy) };
				new AlertDialog.Builder(context).setItems(items,
						new CommentCopyDialogListener(CommentDeailLayout.this))
						.show();
			}
		}
	}
	/**
	 * 进入好友详情
	 */

	public final class DetailProfileClickListener implements View.OnClickListener {
		private String mobile;
		private String name;

		public DetailProfileClickListener(String mobile, String name) {
			this.mobile = mobile;
			this.name = name;
		}

		@Override
		public final void onClick(View v) {
			// The profile opens only when both id and name are non-blank, and they are passed as
			// the "mobile" and "name" extras.
			if (!AppUtils.isBlank(mobile) && !AppUtils.isBlank(name)) {
				Intent intent = new Intent(context, FriendDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				bundle.putString("name", name);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}
}
