/*
 * Shows a merchant's reviews with the average score and a star rating, loads them a page at a time
 * on background threads, and lets the user post a review from a dialog at the bottom of the
 * screen. The merchant is chosen by the "enter_code" intent extra. Results come back to the main
 * thread through commentHandler as message codes: 1 carries a CommentList page, 3 carries one new
 * CommentInfo, 2 and 4 only close the loading dialog, and 0 does the closing. Static accessors let
 * helper classes read and change the page, page size, enter code, dialog and handler.
 */
package com.ralreno.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

import java.util.ArrayList;

import unnamed.CommentListAdapter;
import unnamed.CommentFetchTask;
import unnamed.CommentInfo;
import unnamed.CommentList;
import unnamed.CommentSubmitListener;
import unnamed.CommentSubmitTask;
import unnamed.DismissDialogListener3;
import unnamed.LoadingDialog;
import unnamed.MerchantCommentLoadMoreListener;

// 点评
public class MerchantCommentActivity extends BaseActivity {
	/**
	 * Kept as a String because it goes unchanged to CommentFetchTask; each request asks for 30
	 * items.
	 */
	private String pageSize = "30";
	/**
	 * Starts at 1 and changes only through setPage.
	 */
	private int page = 1;
	private String enterCode = "";
	private LoadingDialog loadingDialog;
	private LoadMoreListView commentList;
	private CommentListAdapter commentAdapter;
	/**
	 * The adapter is given this same list, so handler cases 1 and 3 change it and then call
	 * notifyDataSetChanged on the main thread.
	 */
	private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
	private RatingBar ratingBar;
	private TextView scoreText;

	private Button commentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_comment);
		ratingBar = (RatingBar) findViewById(R.id.star_ratingbar);
		scoreText = (TextView) findViewById(R.id.star_score);
		commentList = (LoadMoreListView) findViewById(R.id.elastsv);
		commentButton = (Button) findViewById(R.id.comment_btn);
		commentButton.setOnClickListener(this);

		commentList.setOnLoadMoreListener(new MerchantCommentLoadMoreListener(
				MerchantCommentActivity.this));
		// getStringExtra returns null when the extra is missing, so enterCode can be null here
		// despite its "" initializer.
		enterCode = getIntent().getStringExtra("enter_code");
		commentAdapter = new CommentListAdapter(MerchantCommentActivity.this,
				comments);
		commentList.setAdapter(commentAdapter);
		// The dialog is set up here but not shown; handler case 0 dismisses it only when it is
		// showing.
		loadingDialog = new LoadingDialog(MerchantCommentActivity.this);
		loadingDialog.setMessage(getString(R.string.moreapp_downloading));
		// This is the last step of onCreate, so commentList, commentAdapter and loadingDialog
		// already exist when commentHandler receives a result.
		requestComments(pageSize, page);
	}

	// 申请点评列表
	private void requestComments(String pageSize, int page) {
		new Thread(new CommentFetchTask(MerchantCommentActivity.this, pageSize,
				page)).start();
	}

	// 提交点评
	public static void submitComment(MerchantCommentActivity activity,
			String comment, int score, int anonymity) {
		// Runs the submit task on a new thread with the score and text; static so that listeners
		// holding only the activity can call it.
		new Thread(new CommentSubmitTask(activity, score,
				comment, 0)).start();
	}

	/**
	 * The field is built while the activity is constructed on the main thread, so the no-argument
	 * Handler uses the main looper and handleMessage may touch views and the list.
	 */
	private CommentHandler commentHandler = new CommentHandler();

	public final class CommentHandler extends Handler {
		private MerchantCommentActivity activity;

		private CommentHandler() {
			activity = MerchantCommentActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Queues code 0 so the loading dialog closes after this page is handled.
				MerchantCommentActivity.getCommentHandler(activity).sendEmptyMessage(0);
				CommentList events = (CommentList) msg.obj;
				try {
					// A null or empty page still ends the load-more state with 0, which tells the
					// list that nothing more arrived.
					if (events != null && events.items != null
							&& events.items.size() > 0) {
						activity.scoreText.setText(events.score);
						// parseFloat needs a numeric score such as "4.5". Any other text throws,
						// the catch below ends loading with 0, and no items are added even though
						// scoreText was already set.
						activity.ratingBar.setRating(Float
								.parseFloat(events.score));
						// Appends, so earlier pages stay and each page extends the list.
						MerchantCommentActivity.this.comments
								.addAll(events.items);
						// Reports how many rows arrived, for example 30 for a full page.
						activity.commentList.onLoadMoreComplete(events.items.size());
						activity.commentAdapter.notifyDataSetChanged();
					} else {
						activity.commentList.onLoadMoreComplete(0);
					}
				} catch (Exception e) {
					Log.e("com.example.app", e.getMessage(), e);
					activity.commentList.onLoadMoreComplete(0);
				}
				break;
			case 2:
				MerchantCommentActivity.getCommentHandler(activity).sendEmptyMessage(0);
				break;
			case 3:
				MerchantCommentActivity.getCommentHandler(activity).sendEmptyMessage(0);
				CommentInfo item = (CommentInfo) msg.obj;
				// Inserted at index 0 so the newly posted review appears first.
				MerchantCommentActivity.this.comments.add(0, item);
				activity.commentAdapter.notifyDataSetChanged();
				break;
			case 4:
				MerchantCommentActivity.getCommentHandler(activity).sendEmptyMessage(0);
				break;
			case 0:
				if (MerchantCommentActivity.getLoadingDialog(activity) != null
						&& MerchantCommentActivity.getLoadingDialog(activity)
								.isShowing())
					MerchantCommentActivity.getLoadingDialog(activity).dismiss();
				break;
			default:
				break;
			}
		}
	}

	public static int getPage(MerchantCommentActivity tag) {
		return tag.page;
	}

	public static void setPage(MerchantCommentActivity tag, int page) {
		tag.page = page;
	}

	/**
	 * Lets outside callers start the request for another page.
	 */
	public static void fetchComments(MerchantCommentActivity tag,
			String pageSize, int page) {
		tag.requestComments(pageSize, page);
	}

	public static LoadingDialog getLoadingDialog(MerchantCommentActivity tag) {
		return tag.loadingDialog;
	}

	public static String getPageSize(MerchantCommentActivity tag) {
		return tag.pageSize;
	}

	public static String getEnterCode(MerchantCommentActivity tag) {
		return tag.enterCode;
	}

	public static CommentHandler getCommentHandler(MerchantCommentActivity tag) {
		return tag.commentHandler;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.comment_btn:
			// A new dialog with fresh views is built on every tap, so an earlier draft is not
			// kept.
			final Dialog dialog = new Dialog(this, R.style.CommentDialog);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View textEntryView = inflater.inflate(
					R.layout.comment_pop_layout, null);
			dialog.setContentView(textEntryView);
			EditText comment_content_et = (EditText) textEntryView
					.findViewById(R.id.comment_content_et);
			RatingBar comment_rating_rb = (RatingBar) textEntryView
					.findViewById(R.id.comment_rating_rb);
			Button btn_cancel = (Button) textEntryView
					.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new DismissDialogListener3(this, dialog));
			Button btn_confirm = (Button) textEntryView
					.findViewById(R.id.btn_confirm);
			btn_confirm.setOnClickListener(new CommentSubmitListener(this, comment_content_et,
					comment_rating_rb, dialog));
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth(); // 宽度设置为屏幕
			// The changed width only takes effect when the parameters are written back to the
			// window, so the dialog spans the full screen width at the bottom.
			dialogWindow.setAttributes(p);
			dialog.show();
			break;
		default:
			break;
		}
	}

}
