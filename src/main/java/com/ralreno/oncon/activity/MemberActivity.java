/*
 * Lists the members of one department, read from a local database using the enterprise code and
 * department id passed in the launch extras. Tapping a member records the choice through
 * RecordManager and opens ContactDetailActivity with that entry. The title's right button, shown
 * only below the top level, opens the department's group chat. It looks up a known room id first,
 * and when none is stored it asks the server through ApiTaskRunner. MemberHandler turns a room id
 * into either the chat screen or a NoticeDialog.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.UserSession;
import unnamed.RecordManager;
import unnamed.AppCacheEntry;
import unnamed.MemberDao;
import unnamed.DeptRoomRelationDao;
import unnamed.ApiTaskRunner;
import unnamed.NoticeDialog;
import unnamed.AppUtils;
import unnamed.MemberListCallback;
import unnamed.SearchAdapter;
import unnamed.SessionManager;

public class MemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList<AppCacheEntry> members;
	private String parentId, depCode, depName;
	private TitleView titleView;
	private DeptRoomRelationDao roomManager;
	private MemberDao memberDao;
	private RecordManager contactLauncher;

	/**
	 * Defaults make "0" the top-level parent. onCreate overwrites all three fields from the
	 * extras, where a missing key gives null.
	 */
	public MemberActivity() {
		super();
		this.parentId = "0";
		this.depCode = "";
		this.depName = "";
		// The handler is created here, before onCreate, so the static getHandler returns it at any
		// time after construction.
		this.memberHandler = new MemberHandler((byte) 0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		listView = (ListView) findViewById(R.id.mem_listview);
		listView.setOnItemClickListener(this);
		titleView = (TitleView) findViewById(R.id.member_title);
		titleView.setRightButtonVisible(false);
		roomManager = new DeptRoomRelationDao(UserSession.getInstance().userId);
		memberDao = new MemberDao(UserSession.getInstance().userId);
		contactLauncher = new RecordManager(this);
		Bundle extras = this.getIntent().getExtras();
		// getExtras is used without a null check, so the activity expects to be started with
		// extras.
		depCode = extras.getString("dep_enter_code");
		String depId = extras.getString("dep_dep_id");
		parentId = extras.getString("parent");
		depName = extras.getString("dep_name");
		if (!AppUtils.isBlank(depName)) {
			titleView.setTitle(depName);
		}
		// A null result leaves the list without an adapter; onItemClick can only fire after an
		// adapter is set.
		members = memberDao.findMembersByEnterAndDept(depCode, depId);
		if (members != null) {
			listView.setAdapter(new SearchAdapter(this, members));
		}
		// Any parent other than "0", including a null from missing extras, shows the circle
		// button.
		if (!"0".equals(parentId)) {
			titleView.setRightButtonVisible(true);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;

		case R.id.common_title_TV_right:
			// A blank room id means nothing is stored locally for this parent and code, so a
			// server request is made. An exception in it is logged and no dialog is shown.
			String depCircleId = roomManager.getRoomId(parentId, depCode);
			if (AppUtils.isBlank(depCircleId)) {
				String enterpCode = depCode;
				String parent = parentId;
				try {
					new ApiTaskRunner(this, new MemberListCallback(this, enterpCode)).getDepRoomRelation(enterpCode, UserSession.getInstance().bindPhoneNumber, "0", parent);
				} catch (Exception e) {
					Log.e("MemberActivity", "Department circle request failed", e);
				}
			} else {
				// A known room only opens the chat if the session manager already has that group.
				// Otherwise a NoticeDialog is shown in mode 0 with the room id.
				if (SessionManager.getInstance().hasGroup(depCircleId)) {
					Intent intent = new Intent(this, IMGroupMessageListActivity.class);
					intent.putExtra("data", depCircleId);
					startActivity(intent);
				} else {
					new NoticeDialog(this, this.getResources().getString(R.string.no_exit_room), 0, R.style.CircleSpaceDialog, depCircleId, UserSession.getInstance().bindPhoneNumber).show();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes straight into members, so the list must be the same one passed to the
		// adapter.
		AppCacheEntry entry = members.get(position);
		contactLauncher.saveRecord(entry.empId, entry.enterCode);
		Intent intent = new Intent(this, ContactDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberToDetail", entry);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public static DeptRoomRelationDao getRoomManager(MemberActivity activity) {
		return activity.roomManager;
	}

	public static MemberHandler getHandler(MemberActivity activity) {
		return activity.memberHandler;
	}

	/**
	 * Inner (non-static) handler bound to the enclosing activity through the activity field.
	 */
	public final class MemberHandler extends Handler {
		private MemberActivity activity;

		private MemberHandler() {
			super();
			this.activity = MemberActivity.this;
		}

		/**
		 * Package-visible constructor that delegates to the private one; the byte argument is
		 * ignored.
		 */
		MemberHandler(byte b) {
			this();
		}

		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String roomId = (String) msg.obj;
				// Case 0 expects a room id in obj. A blank id opens a mode 1 dialog, while a
				// non-blank id follows the same joined/not-joined choice as onClick.
				if (AppUtils.isBlank(roomId)) {
					new NoticeDialog(activity, activity.getResources().getString(R.string.no_circle_or_create), 1, R.style.CircleSpaceDialog, roomId, UserSession.getInstance().bindPhoneNumber).show();
				} else {
					if (SessionManager.getInstance().hasGroup(roomId)) {
						Intent intent = new Intent(activity, IMGroupMessageListActivity.class);
						intent.putExtra("data", roomId);
						activity.startActivity(intent);
					} else {
						new NoticeDialog(activity, activity.getResources().getString(R.string.no_exit_room), 0, R.style.CircleSpaceDialog, roomId, UserSession.getInstance().bindPhoneNumber).show();
					}
				}
				break;
			// Case 1 only shows the dep_circle string as a toast.
			case 1:
				activity.showToastRes(R.string.dep_circle);
				break;
			}
		}
	}

	private MemberHandler memberHandler;
}
