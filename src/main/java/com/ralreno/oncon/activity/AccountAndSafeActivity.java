/*
 * Shows the account and security menu and opens the gesture lock, bind mobile or SMS transfer
 * screen for the row tapped.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.transferm.TransferMessageActivity;

import unnamed.EventIds;
import unnamed.StatsReporter;

public class AccountAndSafeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back button in the title bar closes the screen.
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.gesture_lock_rl:
			// Each row logs its own statistics event before it starts its screen, so taps are
			// counted even if the screen fails to open.
			StatsReporter.onEvent(getApplicationContext(), EventIds.ACCOUNT_GESTURE_LOCK, null, null);
			startActivity(new Intent(AccountAndSafeActivity.this,GestureLockSetActivity.class));
			break;
		case R.id.setting_bind_mobile:
			StatsReporter.onEvent(getApplicationContext(), EventIds.ACCOUNT_BIND_MOBILE, null, null);
			startActivity(new Intent(AccountAndSafeActivity.this,ModifyBindMobileActivity.class));
			break;
		case R.id.setting_smstransfer:
			StatsReporter.onEvent(getApplicationContext(), EventIds.ACCOUNT_SMS_TRANSFER, null, null);
			Intent intent=new Intent(this, TransferMessageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to statistics each time it comes to the foreground.
		StatsReporter.onPageResume(EventIds.ACCOUNT_SAFE_PAGE);	// 账户与安全页面
	}
	
}
