/*
 * Shows a title-less, progress-style screen whose text comes from the "msg" extra and stays open
 * until a "ONCON_NOTI_DIALOG" broadcast reaches the listener callback, which finishes it. The back
 * key is swallowed so the user cannot dismiss it, and the receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppUtils;

public class AlertActivity extends Activity implements OnNotiReceiver.NotiListener {
	private TextView titleView;
	private OnNotiReceiver notiReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.normalprogressdialog);
		titleView = (TextView) findViewById(R.id.pdtitle);
		
		Bundle bd = getIntent().getExtras();
		String tempTitle = bd.getString("msg");
		// A blank message keeps the layout's default title text.
		if (!AppUtils.isBlank(tempTitle)) {
			titleView.setText(tempTitle);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("ONCON_NOTI_DIALOG");
		notiReceiver = new OnNotiReceiver();
		notiReceiver.addListener("ONCON_NOTI_DIALOG", this);
		this.registerReceiver(notiReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(notiReceiver);
		super.onDestroy();
	}

	/***
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// Keys other than back are reported as unhandled without calling the superclass.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public final void onNotiReceived(String tag) {
		// Any notification routed to this listener closes the screen; the tag is not checked.
		finish();
	}

}
