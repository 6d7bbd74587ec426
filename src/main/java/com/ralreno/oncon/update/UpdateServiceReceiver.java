package com.ralreno.oncon.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.cqyd.R;

import unnamed.UpdateManager;

/**
 * Registered by the screens for "com.ralreno.cqyd.action.APPUPDATE": shows the update alert that
 * the broadcast describes (UPDATE_TITLE, UPDATE_CONTENT); for "bUpdateAlert" the confirm button
 * downloads UPDATE_URL.
 */
public class UpdateServiceReceiver extends BroadcastReceiver {

	private final Activity activity;

	public UpdateServiceReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"alertdialog".equals(intent.getStringExtra("ALERTTYPE")) || activity.isFinishing()) {
			return;
		}
		final String url = intent.getStringExtra("UPDATE_URL");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(intent.getStringExtra("UPDATE_TITLE"))
				.setMessage(intent.getStringExtra("UPDATE_CONTENT"))
				.setCancelable("true".equals(intent.getStringExtra("CANCELABLE")));
		if ("bUpdateAlert".equals(intent.getStringExtra("ALERT_INFO")) && url != null && url.length() > 0) {
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					UpdateManager.getInstance(activity).startDownload(url);
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
		} else {
			builder.setPositiveButton(R.string.confirm, null);
		}
		builder.show();
	}
}
