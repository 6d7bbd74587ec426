/*
 * Lets the user start a normal or a full enterprise contact sync and shows its progress and
 * result. A click checks that neither progress bar is visible and that a user id is set, shows a
 * bar through SyncResultHandler, and starts the sync service, group sync, background contact sync
 * and a public-account refresh. The end of a sync arrives as a REFRESH_ACTION broadcast, which
 * ContactSyncReceiver turns into message 3 on the same handler; that hides both bars and shows a
 * result toast. The visible bars are the only in-progress state, so a click while either is shown
 * just repeats the busy message.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.PublicAccountManager;
import unnamed.UserSession;
import unnamed.XmppSession;

/**
 * ClassName: SynEnterContactActivity Function: 同步企业通讯录
 */
public class SynEnterContactActivity extends BaseActivity {
	ProgressBar refreshProgress, fullRefreshProgress;
	/**
	 * Message codes are 1 to show the normal bar, 2 to show the full bar and 3 to hide both and
	 * report the result.
	 */
	private SyncResultHandler syncHandler = new SyncResultHandler(this);
	private ContactSyncReceiver receiver;
	/**
	 * The broadcast is expected to carry the outcome as a sync_result string extra.
	 */
	public static String REFRESH_ACTION = "com.ralreno.cqyd.synentercontact.refresh";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syn_enter_contact);
		refreshProgress = (ProgressBar) findViewById(R.id.syn_enter_contact_refresh);
		fullRefreshProgress = (ProgressBar) findViewById(R.id.syn_enter_contact_full_refresh);

		receiver = new ContactSyncReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_ACTION);
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
	}

    final static class SyncResultHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; messages that
         * arrive after it is collected are dropped.
         */
        private WeakReference<SynEnterContactActivity> activityRef;

        SyncResultHandler( SynEnterContactActivity activity ){
            activityRef = new WeakReference<SynEnterContactActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            SynEnterContactActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.refreshProgress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.fullRefreshProgress.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    activity.refreshProgress.setVisibility(View.GONE);
                    activity.fullRefreshProgress.setVisibility(View.GONE);
                    String resultDesc = "";
                    String resultTip = "";
                    String rs = (String) msg.obj;
                    // Result codes: "0" shows the success toast, "-2" shows nothing, and any other
                    // value, including a missing extra (null), shows the failure toast; both
                    // toasts fill the same template with the success or fail word.
                    if ("0".equals(rs)) {
                        resultDesc = activity.getString(R.string.success);
                        resultTip = activity.getString(R.string.enterprise_sync_resulttip);
                        resultTip = String.format(resultTip, resultDesc);
                        activity.showToast(resultTip);
                    }else if("-2".equals(rs)){
                        // 结果为 -2 时不提示
                    }else{
                        resultDesc = activity.getString(R.string.fail);
                        resultTip = activity.getString(R.string.enterprise_sync_resulttip);
                        resultTip = String.format(resultTip, resultDesc);
                        activity.showToast(resultTip);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    final class ContactSyncReceiver extends BroadcastReceiver {
        private SynEnterContactActivity mtActivity;

        ContactSyncReceiver() {
            super();
            mtActivity = SynEnterContactActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String rs = intent.getStringExtra("sync_result");
            if (action.equals(REFRESH_ACTION)) {// 通讯录已同步
                Message msg = new Message();
                msg.what = 3;
                msg.obj = rs;
                // Routed through the handler so every progress-bar change and result toast happens
                // in one place.
                mtActivity.syncHandler.sendMessage(msg);
            }
        }
    }
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(receiver);
	}
	@Override
    public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            this.finish();
            break;
        case R.id.syn_enter_contact_RL:
        	// Either bar being visible means a sync is still running, since only message 3 hides
        	// them.
        	if(fullRefreshProgress.getVisibility()==View.VISIBLE 
        			|| refreshProgress.getVisibility()==View.VISIBLE){
                showToastRes(R.string.syn_enter_contact_ing);
        	}else{
	        	// Without a logged-in user id the click does nothing and no bar appears.
	        	if(!AppUtils.isBlank(UserSession.getInstance().userId)){
		            Message msg = new Message();
		            msg.what = 1;
		            syncHandler.sendMessage(msg);
		        	AppUtils.startSynService(false);
		        	XmppSession.getInstance().connection.getGroupChatManager().synGroups();
                    ContactManager.startBackgroundSync(this);
		            new PublicAccountManager(SynEnterContactActivity.this).refreshIfStale(true,false);
	        	}
        	}
            break;
        case R.id.syn_enter_contact_full_RL:
        	if(fullRefreshProgress.getVisibility()==View.VISIBLE 
        			|| refreshProgress.getVisibility()==View.VISIBLE){
                showToastRes(R.string.syn_enter_contact_ing);
        	}else{
	        	if(!AppUtils.isBlank(UserSession.getInstance().userId)){
		            Message msg = new Message();
		            msg.what = 2;
		            syncHandler.sendMessage(msg);
		            // 此处是手动同步通讯录。
		            UserSession.getInstance().setSyncMode("0");
		        	AppUtils.startSynService(false);
		        	XmppSession.getInstance().connection.getGroupChatManager().synGroups();
                    ContactManager.startBackgroundSync(this);
		            new PublicAccountManager(SynEnterContactActivity.this).refreshIfStale(true,false);
	        	}
        	}
            break;
        default:
            break;
        }
    }

}
