/*
 * Collects a group name, a member-count limit, a kind and a location, then starts group creation
 * on a background thread and reacts to the outcome through CreateGroupHandler. Defaults come from
 * index 0 of three resource string arrays in onCreate. Static accessors expose the form state to
 * other code that holds the activity, such as the picker listeners and tasks, which are
 * constructed with it. When a non-empty group id arrives, the activity either adds the contacts
 * held in PickedContacts to the new group (launch mode 1) or opens the finished screen. Message
 * 9999 closes the screen and empties PickedContacts.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AddContactsTask;
import unnamed.AppUtils;
import unnamed.ContactResolver;
import unnamed.CreateGroupTask;
import unnamed.EventIds;
import unnamed.GroupChatInfo;
import unnamed.GroupItemSelectListener;
import unnamed.GroupSizeSelectListener;
import unnamed.SessionManager;
import unnamed.StatsReporter;
import unnamed.PickedContacts;
import unnamed.UserSession;

/**
 * 
 * 创建群组.
 *
 */
public class CreateGroupActivity extends BaseActivity{

	
	private EditText groupNameEdit;
	private TextView memberNumView, localNameView, kindNameView;
	/**
	 * Form state. The kind fields get their defaults in onCreate. localInfo stays empty until a
	 * location result arrives. groupName is refreshed from the edit box when creation is requested
	 * or checkGroupName runs.
	 */
	private String groupName = "", localInfo = "", kindName = "", kindId = "";
	private CreateGroupHandler handler;
	private ContactResolver nameResolver;
	private int maxMemberCount;
	/**
	 * These arrays are read through the application instance when the activity object is
	 * constructed. Index 0 of each supplies the defaults in onCreate, and memberSizes and
	 * kindNames are the lists shown in the two picker dialogs.
	 */
	private String [] memberSizes = MyApplication.getInstance().getResources().getStringArray(R.array.group_sizes);
	private String [] kindIds = MyApplication.getInstance().getResources().getStringArray(R.array.group_kindsid);
	private String [] kindNames = MyApplication.getInstance().getResources().getStringArray(R.array.group_kinds);
	
	/**
	 * Read from the "launch" extra. A value of 1 makes a successful creation add the picked
	 * contacts instead of opening the finished screen.
	 */
	private int launchMode = 0;
	
	public static TextView getMemberNumView(CreateGroupActivity activity) {
		return activity.memberNumView;
	}

	public static TextView getKindNameView(CreateGroupActivity activity) {
		return activity.kindNameView;
	}
	
	/**
	 * Copies the edit box text into groupName as a side effect, then reports whether that text is
	 * non-empty.
	 */
	public static boolean checkGroupName(CreateGroupActivity activity)
	{
		activity.groupName = activity.groupNameEdit.getText().toString();
		if(activity.groupName != null && (!"".equals(activity.groupName)))
		{
			return true;
		}
		return false;
	}

	public static String getGroupName(CreateGroupActivity activity)
	{
		return activity.groupName;
	}

	public static String getLocalInfo(CreateGroupActivity activity)
	{
		return activity.localInfo;
	}

	public static void setKindName(CreateGroupActivity activity, String kindName)
	{
		activity.kindName = kindName; 
	}
	public static String getKindName(CreateGroupActivity activity)
	{
		return activity.kindName;
	}
	
	public static void setKindId(CreateGroupActivity activity, String kindId) {
		activity.kindId = kindId;
	}
	
	public static String getKindId(CreateGroupActivity activity)
	{
		return activity.kindId;
	}
	
	public static void setMaxMemberCount(CreateGroupActivity activity, int maxMemberCount) {
		activity.maxMemberCount = maxMemberCount;
	}
	
	public static int getMaxMemberCount(CreateGroupActivity activity) {
		return activity.maxMemberCount;
	}
	
	public static String[] getMemberSizes(CreateGroupActivity activity) {
		return activity.memberSizes;
	}
	
	public static String[] getKindIds(CreateGroupActivity activity) {
		return activity.kindIds;
	}
	
	public static String[] getKindNames(CreateGroupActivity activity) {
		return activity.kindNames;
	}
	
    public static CreateGroupHandler getHandler(CreateGroupActivity activity)
	{
		return activity.handler;
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		Bundle bundle = getIntent().getExtras(); 
		if(bundle != null && bundle.containsKey("launch")) {
			launchMode = bundle.getInt("launch");
		}
		groupNameEdit = (EditText)findViewById(R.id.create_group_info_name);
		memberNumView = (TextView) findViewById(R.id.create_group_info_memberNum);
		localNameView = (TextView) findViewById(R.id.create_group_info_local_name);
		kindNameView = (TextView) findViewById(R.id.create_group_info_kind_name);
		try {
			// The first size entry, minus its last character, is parsed as the initial limit, so
			// digits followed by one unit character give just the number. If parsing fails,
			// maxMemberCount keeps its default of 0 while the label still shows the full entry.
			maxMemberCount = Integer.parseInt(memberSizes[0].substring(0,memberSizes[0].length()-1));
		} catch (Exception e) {
			
		}
		memberNumView.setText(memberSizes[0]);
		try {
			// If the array is empty this lookup throws, and the empty catch leaves kindName as an
			// empty string; the kindId lookup below works the same way.
			kindName = kindNames[0];
		} catch (Exception e) {
			
		}
		kindNameView.setText(kindName);
		try {
			kindId = kindIds[0];
		} catch (Exception e) {
			
		}
		// Created last, so getHandler returns null until onCreate has run.
		handler = new CreateGroupHandler();
	}
	
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// 10086 is the request code used when opening LocInfoActivity in onClick. 10087 is the
    	// result code that screen must return for the location to be accepted.
    	int requestCodeCons = 10086;// 定位信息
    	int resultCodeCons = 10087;// 定位信息
    	if (requestCode == requestCodeCons && resultCode == resultCodeCons) {
    		String cityName = data.getStringExtra("name");
    		String city = data.getStringExtra("city");
    		if (cityName != null && !"".equals(cityName) && city != null && !"".equals(city)) {
    			// Both extras must be non-empty. For example, city "X" and name "Y" give "X-Y".
    			localInfo = city + "-" + cityName;
    			localNameView.setText(localInfo);
    		}
    		String locInfo = "";
    		if (!data.hasExtra("locInfo")) {
    			locInfo = "";
    		}else{
    			locInfo = data.getStringExtra("locInfo");
    		}
    		// A non-empty locInfo extra takes precedence and replaces the combined city text.
    		if (!TextUtils.isEmpty(locInfo)) {
    			localInfo = locInfo;
    			localNameView.setText(locInfo);
    		}
    	}
    }
    
    
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.common_title_TV_left:
			this.finish();
			break;
		case R.id.group_info_join_oper:
			hideKeyboard(CreateGroupActivity.this,groupNameEdit);
			groupName = groupNameEdit.getText().toString();
			// A blank name shows a toast near the top and returns before the progress dialog or
			// the task starts.
			if(AppUtils.isBlank(groupName))
			{
				// 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
				AppUtils.makeResultToast(this, getString(R.string.please_enter_groupname),
						49,0,15,0).show();
				return;
			}
				showProgress(R.string.createing,true);
				// CreateGroupTask receives the activity. CreateGroupHandler, reachable through
				// getHandler, handles messages 0 and 9999.
				new Thread(new CreateGroupTask(CreateGroupActivity.this)).start();
			
				break;
		case R.id.create_group_info_memberNum_RL:
			hideKeyboard(CreateGroupActivity.this,groupNameEdit);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// GroupSizeSelectListener, which receives this activity, handles the chosen entry.
			builder.setItems(memberSizes, new GroupSizeSelectListener(CreateGroupActivity.this));
			builder.show();
			break;
		case R.id.create_group_info_kind_RL:
			hideKeyboard(CreateGroupActivity.this,groupNameEdit);
			AlertDialog.Builder kindBuilder = new AlertDialog.Builder(this);
			kindBuilder.setItems(kindNames, new GroupItemSelectListener(CreateGroupActivity.this));
			kindBuilder.show();
			break;
		case R.id.create_group_info_local_RL:
			hideKeyboard(CreateGroupActivity.this,groupNameEdit);
			Intent intent = new Intent();
			intent.setClass(this, LocInfoActivity.class);
			// The result comes back through onActivityResult under the same code, 10086.
			startActivityForResult(intent,10086);
			break;
		default:
			return;
		}
	}
	
	/**
	 * The message code 0 carries the new group id in obj, or an empty or null id on failure. The
	 * code 9999 dismisses progress, finishes the activity and clears PickedContacts. Any exception
	 * is logged and swallowed.
	 */
	public final class CreateGroupHandler extends Handler {

		/**
		 * Captures the outer activity so message handling can reach its fields and methods.
		 */
		private CreateGroupActivity activity = CreateGroupActivity.this;

		@Override
		public final void handleMessage(Message msg) {

			try {
				switch (msg.what) {

				case 0:
					StatsReporter.reportEvent(getApplicationContext(), EventIds.GROUP_CREATED, null, null);
					activity.hideProgress();
					String groupId = (String) msg.obj;
					// An empty or null id counts as failure and leads to the failure toast.
					if (!"".equals(groupId) && groupId != null) {
						// In launch mode 1, contacts held in PickedContacts are added to the new
						// group. Otherwise the finished screen opens and this activity closes.
						if(1 == launchMode) {
							StatsReporter.reportEvent(getApplicationContext(), EventIds.INVITE_MEMBERS, null, null);
							GroupChatInfo group = SessionManager.getInstance().getGroup(groupId);
							if (nameResolver == null) {
								nameResolver = new ContactResolver(MyApplication.getInstance().getApplicationContext());
							}
							boolean isDuplicateMember = false;
							ArrayList<String> duplicateMembers = new ArrayList<String>();
							ArrayList<String> empidArray = new ArrayList<String>();
							if (group != null) {
								HashMap<String, Object> contactSet = PickedContacts.getInstance().getEntries();
								if(contactSet != null) {
									Iterator<String> empidIt = contactSet.keySet().iterator();
									ArrayList<String> gmembers = group.getAllMembers();
									// Each picked id falls into one case. An id equal to the
									// session username (ignoring case) but not the session empId
									// counts as a duplicate. The user's own empId already in the
									// group is skipped. Any other id already in the group counts
									// as a duplicate. Every other id is queued for adding unless
									// it is the user's own empId.
									while (empidIt.hasNext()) {
										String empidTemp = empidIt.next();
										if (empidTemp.equalsIgnoreCase(UserSession.getInstance().username) 
												&& !empidTemp.equalsIgnoreCase(UserSession.getInstance().empId)) {
											isDuplicateMember = true;
											duplicateMembers.add(empidTemp);
										} else if (gmembers.contains(empidTemp) && empidTemp.equals(UserSession.getInstance().empId)) {
											
										} else if (gmembers.contains(empidTemp) && !empidTemp.equals(UserSession.getInstance().empId)) {
											isDuplicateMember = true;
											duplicateMembers.add(empidTemp);
										} else {
											if(!empidTemp.equals(UserSession.getInstance().empId))
												empidArray.add(empidTemp);
										}
									}
									// Any duplicate aborts the whole add and nothing is sent. The
									// toast lists resolved names joined by commas: duplicates a
									// and b give the contact_added text, a colon, then
									// NameA,NameB. A resolver exception also returns without
									// adding anyone.
									if(isDuplicateMember) {
										try {
											String message = getString(R.string.contact_added) + ":";
											for(int i=0;i<duplicateMembers.size();i++) {
												String linkManName = nameResolver.resolveName(duplicateMembers.get(i));
												message += linkManName;
												if(i<duplicateMembers.size()-1) {
													message += ",";
												}
											}
											showToast(message);
											return;
										} catch (Exception e) {
											e.printStackTrace();
											return;
										}
									}
								}
							}
							// 判断网络是否联通
							boolean achieved = NetworkStatusCheck.isNetworkConnected(activity);
							// Without a connection only a toast is shown, and the picked contacts
							// stay in PickedContacts.
							if (!achieved) {
								activity.showToastRes(R.string.im_warning_network_check2);
							} else {
								// The dialog is shown only if it exists and is hidden, since
								// hideProgress was called earlier in this case. If the group or
								// the picked set was null, empidArray is empty and the task still
								// starts.
								if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
									activity.progressDialog.setMessage(getString(R.string.loading));
									activity.progressDialog.show();
								}
								new Thread(new AddContactsTask(activity,groupId,empidArray)).start();
							}
						} else {
							// Any launch mode other than 1 hands the id to the finished screen
							// under "groupID", the key CreateGroupEditActivity reads.
							Intent intent = new Intent(activity, CreateGroupEditActivity.class);
							intent.putExtra("groupID", groupId);
							activity.startActivity(intent);
							activity.finish();
						}
					} else {
						/* 失败 */
						AppUtils.makeResultToast(activity, activity.getString(R.string.create_group_fail),
								49,0,15,0).show();
					}
					break;
				case 9999:
					// Empties PickedContacts so that a later selection does not inherit these
					// contacts.
					if(activity.progressDialog!=null&&activity.progressDialog.isShowing())activity.progressDialog.dismiss();
					activity.finish();
					PickedContacts.getInstance().clear();
					break;
				}
			} catch (Exception e) {
				// Exceptions from either case are logged with the package tag and go no further.
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}
}
