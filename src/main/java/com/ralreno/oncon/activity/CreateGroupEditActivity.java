/*
 * Shows the finished screen after a group is created and keeps the group id from the "groupID"
 * extra. The back and done buttons each report their own statistics event and close the screen.
 * The invite button opens ContactMsgCenterActivity with the id under "groupid", launch mode 1 and
 * the group message list as the next activity, then closes this screen.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import unnamed.EventIds;
import unnamed.StatsReporter;

/**
 * 
 * 创建群组.
 *
 */
public class CreateGroupEditActivity extends BaseActivity{

	
	private String groupId;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_finished);
		Intent intent = getIntent();
		// Null if the extra is missing; the invite button then forwards it unchanged.
		groupId = intent.getStringExtra("groupID");
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.common_title_TV_left:
			StatsReporter.reportEvent(getApplicationContext(), EventIds.CREATE_FINISHED_BACK, null, null);
			this.finish();
			break;
		case R.id.invite_member_op:
			StatsReporter.reportEvent(getApplicationContext(), EventIds.INVITE_MEMBERS, null, null);
			Intent intent = new Intent(CreateGroupEditActivity.this, ContactMsgCenterActivity.class);
			intent.putExtra("groupid", groupId);
			intent.putExtra("launch", 1);
			intent.putExtra("nextactivity", IMGroupMessageListActivity.class.getName());
			startActivity(intent);
			this.finish();
			break;
		case R.id.create_group_finished_op:
			StatsReporter.reportEvent(getApplicationContext(), EventIds.CREATE_FINISHED_DONE, null, null);
			this.finish();
			break;
		}
	}
}
