/*
 * Lets the user edit a group's display name and hands the new name back to the calling screen.
 * onCreate reads the group id from the "data" extra, shows the group's current name from
 * SessionManager in the edit field, and registers a ChangeNameGroupListener with the group chat
 * manager; onDestroy removes that same listener. The right title button checks the network,
 * rejects an empty or unchanged name, and then finishes with RESULT_OK and the name in the
 * "result" extra. The static accessors expose the handler and the group id; message 1 on that
 * handler replaces the field text with a String in msg.obj.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ChangeNameGroupListener;
import unnamed.SessionManager;
import unnamed.GroupChatInfo;
import unnamed.NetworkChecker;
import unnamed.XmppSession;

public class IMGroupChangeNameActivity extends BaseActivity{

	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * builds the activity, because it is created when the field is initialised. Message 1 casts
	 * msg.obj to String, so any other object type would throw; other codes are ignored.
	 */
	public final class ChangeNameHandler extends Handler{
		private IMGroupChangeNameActivity activity;

		private ChangeNameHandler() {
			this.activity = IMGroupChangeNameActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.nameEditText.setText((String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	private SIXmppGroupManagerListener groupManagerListener;
	
	private ChangeNameHandler handler = new ChangeNameHandler();
	
	/**群Id*/
	private String groupId = null;
	private String originalName;
	private EditText nameEditText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.groupId = bundle.getString("data");
		}
		// The group id is never null after this point, so getGroup and getGroupId always receive a
		// string.
		if (groupId == null) {
			groupId = "";
		}
		GroupChatInfo group = SessionManager.getInstance().getGroup(groupId);
		setContentView(R.layout.app_im_changename);
		nameEditText=(EditText) findViewById(R.id.im_changename_EditText_text);
		// originalName is never null, so the equals check in onClick cannot throw.
		if(group!=null&&(group.getDisplayName()!=null))
			originalName=group.getDisplayName();
		else{
			originalName="";
		}
		nameEditText.setText(originalName);
		groupManagerListener = new ChangeNameGroupListener(this);
		// The listener instance is kept in a field because onDestroy must remove this same object
		// from the manager.
		XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(groupManagerListener);
	}

	@Override
	protected void onDestroy() {
		XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(groupManagerListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:{
			if(!NetworkChecker.isNetworkAvailable(this)){
				showToastRes(R.string.im_warning_network_check2);
				return;
			}
			// Trimming comes before both checks. For example, "  Team " becomes "Team", and if the
			// loaded name was "Team" the user sees the not-changed toast.
			String name=nameEditText.getText().toString().trim();
			if(AppUtils2.isEmpty(name)){
				showToast(getString(R.string.please_enter)+getString(R.string.im_groupname));
				return;
			}
			if(originalName.equals(name)){
				showToastRes(R.string.im_group_name_not_change);
				return;
			}
			// Nothing is sent to the group here; the new name only reaches the caller through the
			// result intent.
			Intent intent=new Intent();
			intent.putExtra("result", name);
			setResult(RESULT_OK, intent);
			finish();
		}
		break;
		default:
			break;
		}
	}
	
	public static ChangeNameHandler getHandler(IMGroupChangeNameActivity activity) {
		return activity.handler;
	}

	public static String getGroupId(IMGroupChangeNameActivity activity) {
		return activity.groupId;
	}
}
