/*
 * Lists the user's groups and keeps the list in step with group events from the XMPP group chat
 * manager. The activity registers itself with that manager in onCreate and unregisters in
 * onDestroy. refreshGroups fills the groups list that the GroupListAdapter shows, and joinNewGroup
 * and leaveGroup change that list on the UI thread. Every event callback except updRoleType posts
 * message 1 to ListHandler, which calls notifyDataSetChanged. Tapping a row opens
 * IMGroupMessageListActivity with the group id in the "data" extra. The title buttons log a stats
 * event and then either close the screen or open CreateGroupActivity.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.EventIds;
import unnamed.GroupListAdapter;
import unnamed.StatsReporter;
import unnamed.XmppSession;

public class IMGroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SIXmppGroupManagerListener {

	/**
	 * The handler keeps only a weak reference, so a queued message does not keep a finished
	 * activity reachable. Message 1 redraws the list if the adapter exists; other codes are
	 * ignored.
	 */
	static final class ListHandler extends Handler {
		private WeakReference<IMGroupListActivity> activityRef;

		ListHandler(final IMGroupListActivity instance) {
			activityRef = new WeakReference<IMGroupListActivity>(instance);
		}

		@Override
		public final void handleMessage(Message msg) {
			IMGroupListActivity activity = activityRef.get();
			// the activity may already have been collected
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private GroupListAdapter adapter;
	private ArrayList<SIXmppGroupInfo> groups;
	/**
	 * The handler is created during field initialisation, so it is bound to the Looper of the
	 * thread that constructs the activity, and message handling runs there.
	 */
	private ListHandler handler = new ListHandler(this);
	private ListView listView;

	@Override
	public void joinMember(String groupid, ArrayList<String> memberList) {
		// Member changes do not touch the groups list; they only trigger a redraw.
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void joinNewGroup(final SIXmppGroupInfo data) {
		// Groups already listed with the same id are skipped, so a repeated notice adds no
		// duplicate. Errors are swallowed and the refresh is still posted. The adapter's list is
		// changed on the UI thread only.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean contain = false;
					// For example, if the list holds ids "a" and "b" and data.groupid is "b",
					// contain becomes true and nothing is added, but the list is still redrawn.
					for (SIXmppGroupInfo g:groups) {
						if (data.groupid.equals(g.groupid)) {
							contain = true;
							break;
						}
					}
					if(!contain){
						groups.add(data);
					}
				} catch (Exception e) {
				}
				// The redraw is queued as a message rather than run inline, so it happens after
				// this runnable has finished changing the list.
				handler.obtainMessage(1).sendToTarget();
			}
		});
	}

	@Override
	public void leaveGroup(final String groupid, String groupname) {
		// At most the first matching entry is removed. Errors are swallowed and the refresh is
		// still posted. The adapter's list is changed on the UI thread only.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					SIXmppGroupInfo delete = null;
					for (SIXmppGroupInfo g:groups) {
						if (groupid.equals(g.groupid)) {
							delete = g;
							break;
						}
					}
					if(delete!=null){
						groups.remove(delete);
					}
				} catch (Exception e) {
				}
				handler.obtainMessage(1).sendToTarget();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:{
			StatsReporter.onEvent(getApplicationContext(), EventIds.GROUP_LIST_BACK, null, null);
			finish();
			break;
		}
		case R.id.common_title_TV_right:{
			StatsReporter.onEvent(getApplicationContext(), EventIds.GROUP_LIST_CREATE, null, null);
			Intent intent=new Intent(this,CreateGroupActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_im_group_list);
		listView=(ListView) findViewById(R.id.im_group_list_LV);
		refreshGroups();
		// The activity registers only after refreshGroups has built the adapter, so incoming
		// events change a list that is already filled.
		XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(this);
		listView.setOnItemClickListener(this);
	}
	
	protected void onResume() {
		super.onResume();
		StatsReporter.onPageResume(EventIds.GROUP_LIST_VIEW);
	};

	protected void onDestroy() {
		super.onDestroy();
		XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(this);
	}

	/**
	 * The list object handed to the adapter is kept and refilled in place, not replaced. On the
	 * first call the list is created, and the adapter is created and attached to the ListView.
	 */
	public final void refreshGroups() {
		if (groups == null) {
			groups = new ArrayList<SIXmppGroupInfo>();
		} else {
			groups.clear();
		}
		groups.addAll(SessionManager.getInstance().getContactGroups());
		if (adapter == null) {
			adapter = new GroupListAdapter(this, groups);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,IMGroupMessageListActivity.class);
		// The clicked position is used directly as an index into groups.
		intent.putExtra("data", groups.get(position).groupid);
		startActivity(intent);
	}

	@Override
	public void queryMember(String groupid) {
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void removeMember(String groupid, String memberID) {
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void updGroupName(String groupid, String groupName) {
		handler.obtainMessage(1).sendToTarget();
	}

	/**
	 * Role changes neither change the list nor trigger a redraw.
	 */
	@Override
	public void updRoleType(String groupid, String memberID,
			SIXmppGroupInfo.RoleType member_role) {
	}

}
