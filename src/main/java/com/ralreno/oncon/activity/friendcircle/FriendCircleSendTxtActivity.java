package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.ApiResult;
import unnamed.LoadingDialogTask;
import unnamed.MyyuleApi;
import unnamed.DomainFeed;
import unnamed.NetworkChecker;
import unnamed.SendTxtCancelListener;
import unnamed.SendTxtExitListener;
import unnamed.SendTxtHandler;
import unnamed.SendTxtPresenter;
import unnamed.SendTxtResultCallback;
import unnamed.UserSession;

/**
 * Writes a text-only friend-circle post (opened by a long press on the camera button). A sent post
 * goes back to the circle as "source_Dynamic" with result 17; leaving with typed text asks first.
 */
public class FriendCircleSendTxtActivity extends BaseActivity {
	public Handler handler = new SendTxtHandler(this);
	/** The post as sent, for the circle to show before it reloads. */
	public DomainFeed draft;
	private EditText contentEdit;
	private MyyuleApi api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_activity_friendcircle_sendimgtxt);
		contentEdit = (EditText) findViewById(R.id.friendcircle_sendtxt_content);
		findViewById(R.id.friendcircle_sendtxt_gridview).setVisibility(View.GONE);
		api = new MyyuleApi(this, new SendTxtPresenter(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			confirmExit();
		} else if (v.getId() == R.id.common_title_TV_right) {
			send();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {
		if (contentEdit.getText().toString().trim().length() == 0) {
			finish();
			return;
		}
		new AlertDialog.Builder(this).setMessage(R.string.fc_discard_text)
				.setPositiveButton(R.string.fc_confirm, new SendTxtExitListener(this))
				.setNegativeButton(R.string.fc_cancel, new SendTxtCancelListener(this)).show();
	}

	private void send() {
		final String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			handler.sendEmptyMessage(2);
			return;
		}
		if (!new NetworkChecker(this).isNetworkAvailable()) {
			handler.sendEmptyMessage(3);
			return;
		}
		draft = new DomainFeed();
		draft.setMobile(UserSession.getInstance().mobile);
		draft.setDetail(content);
		draft.setCreateTime(String.valueOf(System.currentTimeMillis()));
		new LoadingDialogTask(this, new SendTxtResultCallback(this)).execute(new LoadingDialogTask.DialogTask() {
			@Override
			public ApiResult call() {
				return api.sendDynamic(UserSession.getInstance().mobile, content, "");
			}
		});
	}
}
