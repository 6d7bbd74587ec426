package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralreno.cqyd.R;

import unnamed.AppUtils2;
import unnamed.NotificationHelper;
import unnamed.RetainMsgClearListener;
import unnamed.RetainMsgDeleteListener;
import unnamed.RetainMsgDeleteAllListener;
import unnamed.RetainMsgDeleteRunnable;
import unnamed.SessionManager;
import unnamed.UserSession;

/**
 * 消息保留设置: keep messages for 90 days (mode "1"), for ever (mode "2") or for one week
 * (mode "3"); choosing 1 or 3 deletes the older messages at once. The button clears them all.
 */
public class RetainMsgActivity extends BaseActivity {

	private View viewOne;
	private View viewTwo;
	private View viewThree;
	private AlertDialog clearDialog;
	private AlertDialog deleteOneDialog;
	private AlertDialog deleteAllDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retain_msg);
		viewOne = findViewById(R.id.retain_one_IV);
		viewTwo = findViewById(R.id.retain_two_IV);
		viewThree = findViewById(R.id.retain_three_IV);
		String mode = UserSession.getInstance().getRetainMode();
		// no stored mode counts as "3", as the message list's weekly clean does
		viewOne.setVisibility("1".equals(mode) ? View.VISIBLE : View.GONE);
		viewTwo.setVisibility("2".equals(mode) ? View.VISIBLE : View.GONE);
		viewThree.setVisibility("1".equals(mode) || "2".equals(mode) ? View.GONE : View.VISIBLE);
		clearDialog = confirmDialog(R.string.will_clear_msg_record, new RetainMsgClearListener(this));
		deleteOneDialog = confirmDialog(R.string.retain_one_confirm, new RetainMsgDeleteListener(this));
		deleteAllDialog = confirmDialog(R.string.retain_three_confirm, new RetainMsgDeleteAllListener(this));
	}

	private AlertDialog confirmDialog(int messageRes, View.OnClickListener listener) {
		Button confirm = new Button(this);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(listener);
		return new AlertDialog.Builder(this).setMessage(messageRes).setView(confirm)
				.setNegativeButton(R.string.cancel, null).create();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.retain_one_LL) {
			deleteOneDialog.show();
		} else if (id == R.id.retain_two_LL) {
			UserSession.getInstance().setRetainMode("2");
			viewOne.setVisibility(View.GONE);
			viewTwo.setVisibility(View.VISIBLE);
			viewThree.setVisibility(View.GONE);
		} else if (id == R.id.retain_three_LL) {
			deleteAllDialog.show();
		} else if (id == R.id.retain_clear_BT) {
			clearDialog.show();
		}
	}

	public static AlertDialog getClearDialog(RetainMsgActivity activity) {
		return activity.clearDialog;
	}

	public static AlertDialog getDeleteOneDialog(RetainMsgActivity activity) {
		return activity.deleteOneDialog;
	}

	public static AlertDialog getDeleteAllDialog(RetainMsgActivity activity) {
		return activity.deleteAllDialog;
	}

	public static View getViewOne(RetainMsgActivity activity) {
		return activity.viewOne;
	}

	public static View getViewTwo(RetainMsgActivity activity) {
		return activity.viewTwo;
	}

	public static View getViewThree(RetainMsgActivity activity) {
		return activity.viewThree;
	}

	/**
	 * Type "1" deletes the messages older than 90 days, "3" those older than a week, any other
	 * type all of them.
	 */
	public static final class ClearTask extends AsyncTask<String, Object, Object> {
		private final RetainMsgActivity activity;
		public String type = "";

		public ClearTask(RetainMsgActivity activity) {
			this.activity = activity;
		}

		public static RetainMsgActivity getActivity(ClearTask task) {
			return task.activity;
		}

		@Override
		protected Object doInBackground(String... params) {
			type = params.length > 0 ? params[0] : "";
			try {
				if ("1".equals(type)) {
					SessionManager.getInstance().deleteThreadsMessagesBefore(AppUtils2.ninetyDaysAgo());
				} else if ("3".equals(type)) {
					SessionManager.getInstance().deleteThreadsMessagesBefore(AppUtils2.oneWeekAgo());
				} else {
					SessionManager.getInstance().clearAllMessages();
				}
				NotificationHelper.getInstance().clearAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			activity.hideProgress();
			new RetainMsgDeleteRunnable(this).run();
		}
	}
}
