/*
 * Shows and edits the settings of one group chat, identified by the "onconid" extra. Every
 * onResume posts message 0 to MessageHandler, which starts LoadGroupInfoTask (local group record)
 * and QueryMembersTask (server member query), asks RegisterStatusRegistry which members are
 * unregistered, and queries the room's interaction flag. The header row of the member grid holds
 * the toggles and buttons; onClick writes each change through SessionManager and updates the icon
 * only when the write succeeds. Member taps and long taps switch GroupSettingAdapter between
 * NORMAL and EDIT modes, and EDIT-mode taps remove members. Results from background threads come
 * back as handler codes, and the public static accessors expose private state to the helper
 * listeners and runnables.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.HeaderGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.ConfirmPopupWindow;
import unnamed.ContactOpener;
import unnamed.ContactSyncManager;
import unnamed.DestroyConfirmClickListener;
import unnamed.DestroyGroupThread;
import unnamed.DismissClickListener4;
import unnamed.FetchAllFileRunnable;
import unnamed.FetchGroupFileRunnable;
import unnamed.GroupChangeListener;
import unnamed.GroupChatInfo;
import unnamed.GroupSettingAdapter;
import unnamed.GroupSettingHandler;
import unnamed.ImApiClient;
import unnamed.ImMessageUtils;
import unnamed.InviteMembersClickListener;
import unnamed.KickMemberRunnable;
import unnamed.LeaveGroupTask;
import unnamed.LeaveGroupThread;
import unnamed.ModifySettingCallback;
import unnamed.NetworkChecker;
import unnamed.RegisterStatusRegistry;
import unnamed.ScrollListener;
import unnamed.SessionManager;
import unnamed.SyncAllClickListener;
import unnamed.SyncCurrentClickListener;
import unnamed.ToggleSettingCallback;
import unnamed.UserSession;
import unnamed.XmppSession;
import unnamed.ExitDialogCancelListener;

/**
 * Also acts as the RegisterStatusRegistry callback, so register-status results for the members
 * land in onBatchResult on this activity.
 */
public class IMGroupSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, RegisterStatusRegistry.RegisterStatusCallback{
    private String groupId = null;
    private GroupChatInfo groupInfo=null;
    private HeaderGridView memberGridView;
    private ConfirmPopupWindow syncDialog;
    /**
     * Built in onCreate with the current account and this activity as its callback;
     * refreshMemberList feeds it the member phone list.
     */
    private RegisterStatusRegistry memberLoader;
    private GroupSettingAdapter memberAdapter;
    private Button exitButton;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog exitDialog;

    
    private RelativeLayout inviteLayout;
    private TextView inviteText;
	//邀请的人中未开通的手机号
	private ArrayList<String> invitedNames= new ArrayList<String>();
	
	/**
	 * Time in milliseconds of the last "no right to rename" toast; it starts at 0, so the first
	 * denied tap always shows the toast.
	 */
	private long lastToastTime=0;
	
	private RelativeLayout fullInteractLayout;
	private ImageView fullInteractIcon;
	/**
	 * Interaction flag, written through setInteractState; "1" is treated as on, and the
	 * full-interact toggle sends the opposite value.
	 */
	private String interactState;
	
	private ImApiClient groupHelper;
    private TextView nameText;
    private TextView saveText;
	private ImageView topChatIcon;//置顶聊天图标
	private ImageView newMsgIcon;//新消息通知图标
	private ImageView msgSoundIcon;//消息铃声图标
	
	/**
	 * Only stored and read through setEventListener and getEventListener; nothing in this class
	 * uses it directly.
	 */
	private ContactSyncManager eventListener;
    private SIXmppGroupManagerListener groupManagerListener;//群管理监听器
    
    /**
     * One handler per activity instance; codes 0 and 1 are posted here, and getMessageHandler lets
     * other classes post the rest.
     */
    private MessageHandler messageHandler=new MessageHandler(this);
    @SuppressWarnings("unchecked")
    public final static class MessageHandler extends Handler{
        /**
         * Held weakly so queued messages do not keep a finished activity alive.
         */
        private WeakReference<IMGroupSettingActivity> mActivity;
        MessageHandler(IMGroupSettingActivity activity){
            mActivity = new WeakReference<IMGroupSettingActivity>(activity);
        }
        public final void handleMessage(Message msg){
            try{
                // If the activity has been collected, get() returns null and the first dereference
                // throws; the catch below logs it and drops the message.
                IMGroupSettingActivity activity=mActivity.get();
                switch(msg.what) {
                // Full refresh: the two tasks run in parallel, and refreshMemberList uses whatever
                // groupInfo holds at this moment, which may be the record from before this load
                // finishes.
                case 0:
                	activity.new LoadGroupInfoTask().execute(new String[0]);
                	activity.new QueryMembersTask().execute(new String[0]);
                	activity.refreshMemberList();
                	ApiTaskRunner taskRunner=new ApiTaskRunner(activity,new ModifySettingCallback(activity));
                    taskRunner.setProgressEnabled(false);
                    taskRunner.queryRoomInteract(activity.groupId);
                	break;
                // Reloads the group and pushes fresh lists into the adapter, then deliberately has
                // no break, so it falls through into case 1 and also refreshes the
                // unregistered-number banner.
                case 10:
                	activity.groupInfo = SessionManager.getInstance().getGroup(
                			getGroupId(activity));
                	activity.memberAdapter.updateLists(getGroupInfo(activity).getAllMembers(),
                			getGroupInfo(activity).owners);
                	// 继续刷新未开通号码提示
                case 1://邀请的人中未开通的手机号
                	if(getInvitedNames(activity).size()!=0){
                		activity.inviteLayout.setVisibility(View.VISIBLE);
                		// Joins the numbers with commas and no trailing separator, e.g.
                		// ["a","b","c"] becomes "a,b,c", followed by the im_not_open text.
                		StringBuffer sb=new StringBuffer();
                		for(String re:(ArrayList<String>) getInvitedNames(activity)){
                			if(sb.length()==0)
                				sb.append(re);
                			else
                				sb.append(","+re);
                		}
                		activity.inviteText.setText(sb.toString()+activity.getString(R.string.im_not_open));
                		//成员头像头部刷新
                		if(activity.memberAdapter!=null){
                			activity.memberAdapter.notifyDataSetChanged();
                		}
                	}else{
                		activity.inviteLayout.setVisibility(View.GONE);
                	}
                	break;
                case 4:
                	activity.hideProgress();
                	activity.showToastRes(R.string.im_exit_success);
                	break;
                case 5:
                	activity.hideProgress();
                	activity.showToastRes(R.string.im_exit_fail);
                	break;
                case 2:
                	activity.nameText.setText((String)msg.obj);
                	break;
                case 7:
                	activity.fullInteractLayout.setVisibility(View.VISIBLE);
                	activity.fullInteractIcon.setImageResource(R.drawable.btn_check_on_normal);
                	break;
                case 8:
                	activity.fullInteractLayout.setVisibility(View.VISIBLE);
                	activity.fullInteractIcon.setImageResource(R.drawable.btn_check_off_normal);
                	break;
                // The invite result carries an ApiResult; only code "0" counts as success, and any
                // other code shows the failure toast.
                case 9:
					ApiResult apiresult = (ApiResult) msg.obj;
					if ("0".equals(apiresult.code)) {
						activity.showToast(activity.getString(R.string.invite) + activity.getString(R.string.success));
					} else {
						activity.showToast(activity.getString(R.string.invite) + activity.getString(R.string.fail));
					}
					break;
                case 11:
                	activity.refreshMemberList();
                	break;
                }
                // Every handled code still reaches the base Handler implementation.
                super.handleMessage(msg);
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
        }
    }

	/**
	 * Sends only groupInfo.members, not the owners, to the status lookup; when groupInfo is still
	 * null nothing is requested.
	 */
	private void refreshMemberList() {
		if (groupInfo != null) {
			ArrayList<String> allPhones = groupInfo.members;
			memberLoader.fetchRegisterStatusAsync(allPhones);
		}
	}

	@Override
	public final void onBatchResult(List<String[]> batchResults) {
		// The list is cleared on every callback, so it reflects only the latest batch and not an
		// accumulation of earlier ones.
		invitedNames.clear();
		for (String[] result : batchResults) {
			// Each result is a pair with the phone at index 0 and the status at index 1; only
			// entries equal to UNREGISTERED are kept, and the banner is then redrawn via code 1.
			if (result[1].equals(RegisterStatusRegistry.UNREGISTERED)) {
				invitedNames.add(result[0]);
			}
		}
		messageHandler.sendEmptyMessage(1);
	}

    @Override
    public final void onStatusChanged(String phone) {}

    /**
     * Separate handler for sync feedback; code 10002 is posted here when a sync is requested
     * without a network.
     */
    private Handler uiHandler = new GroupSettingHandler(this);

    /**
	 * 
	 * 向服务器查询群组成员任务
	 *
	 */
    final class QueryMembersTask extends AsyncTask{
    	private IMGroupSettingActivity activity;
    	QueryMembersTask(){
    		activity=IMGroupSettingActivity.this;
    	}
		@Override
		protected final void onProgressUpdate(Object... tems) {}

		@Override
		protected final Object doInBackground(Object... args) {
			// The background step only fires the request; its return value is an empty string that
			// onPostExecute ignores.
			return this.queryMembers();
		}

		/**
		 * Runs on the main thread after the query; if the current user id is among the owners, the
		 * exit button switches to the one-key-quit text, which later decides the branch taken in
		 * onClick.
		 */
		@Override
		protected final void onPostExecute(Object img) {
		    // 自己是不是创建者,有解散此群的权限
		    if (getGroupInfo(activity) != null) {
		        if (getGroupInfo(activity) != null) {
		            for (String jid : activity.groupInfo.owners) {
		                if ((UserSession.getInstance().userId).equals(jid)) {
		                    activity.exitButton.setText(activity.getString(R.string.one_key_quit));
		                }
		            }
		        }
		    }

		}

		/**
		 * Sends the member query to the XMPP group chat manager; a failure is logged and not
		 * retried.
		 */
		private String queryMembers() {
			try {
				// 请求服务器更新群组成员
			    XmppSession.getInstance().connection.getGroupChatManager().chatroom_members_query(getGroupId(activity));
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			return "";
		}
    }
    /**
	 * 
	 * 加载本地群组信息任务
	 *
	 */
    final class LoadGroupInfoTask extends AsyncTask{
    	private IMGroupSettingActivity activity;
    	LoadGroupInfoTask(){
    		activity=IMGroupSettingActivity.this;
    	}
		@Override
		protected final void onProgressUpdate(Object... tems) {
		}

		@Override
		protected final Object doInBackground(Object... args) {
			// Loads the group on the background thread, writing activity.groupInfo there;
			// onPostExecute then reads it on the main thread.
			return this.fetchGroupInfo();
		}

		@Override
	    protected final void onPostExecute(Object img) {
			// Nothing in the header is updated when the group is not found locally.
			if (getGroupInfo(activity) != null) {
			    // 自己是不是创建者,有解散此群的权限
			    for (String jid : activity.groupInfo.owners) {
			        if ((UserSession.getInstance().userId).equals(jid)) {
			            activity.exitButton.setText(activity.getString(R.string.one_key_quit));
			        }
			    }
			    
			    // The adapter is created on the first load and attached to the grid; later loads
			    // only replace its lists, so the grid keeps one adapter.
			    if (activity.memberAdapter == null){
			    	activity.memberAdapter = new GroupSettingAdapter(activity, getGroupInfo(activity)
			    			.getAllMembers(), getGroupInfo(activity).owners);
			    	activity.memberGridView.setAdapter(activity.memberAdapter);
			    }else{
			    	activity.memberAdapter.updateLists(getGroupInfo(activity)
			    			.getAllMembers(), getGroupInfo(activity).owners);
			    }

			    if (activity.nameText != null) {
			    	activity.nameText.setText(getGroupInfo(activity).getDisplayName());
				}
			    
			    
			    // Stored settings use the string "1" for on; any other value, including null, is
			    // shown as off.
			    activity.saveText.setText("1".equals(getGroupInfo(activity).save)?
						R.string.saved:R.string.unsave);
			    //新消息通知
			    activity.newMsgIcon.setImageResource("1".equals(getGroupInfo(activity)
						.push) ? R.drawable.btn_check_on_normal
						: R.drawable.btn_check_off_normal);
		        // The sound toggle is clickable only while push notifications are on.
		        if("1".equals(getGroupInfo(activity).push)){
		        	activity.msgSoundIcon.setEnabled(true);
		        }else{
		        	activity.msgSoundIcon.setEnabled(false);
		        }
		        // The sound icon shows on only when both push and tone are "1", so turning push
		        // off greys out sound without changing the stored tone.
		        activity.msgSoundIcon.setImageResource(("1".equals(getGroupInfo(activity)
		                .push)&&"1".equals(getGroupInfo(activity).tone)) ? R.drawable.btn_check_on_normal
		                : R.drawable.btn_check_off_normal);
		        activity.topChatIcon.setImageResource("1".equals(getGroupInfo(activity)
						.top) ? R.drawable.btn_check_on_normal
						: R.drawable.btn_check_off_normal);
			}
		}

		private String fetchGroupInfo() {
			try {
				// Reads the cached group record for groupId; an exception leaves the previous
				// groupInfo in place.
				activity.groupInfo = SessionManager.getInstance().getGroup(getGroupId(activity));
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			return "";
		}
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras, groupId stays null and all later lookups use a null id.
        if (extras != null) {
            groupId = extras.getString("onconid");
        } else {
            groupId = null;
        }
        groupHelper = new ImApiClient(this);
        // The registry is bound to the current account and reports back to this activity through
        // setCallback.
        memberLoader = new RegisterStatusRegistry(this, UserSession.getInstance().account);
        memberLoader.setCallback(this);
        setContentView(R.layout.app_im_group_setting);

        //添加头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.app_im_group_setting_header,
				null);
        // These views live in the inflated header, so they are looked up on headerView rather than
        // on the activity layout.
        inviteLayout = (RelativeLayout)headerView.findViewById(R.id.im_group_setting_Layout_invite);
        inviteLayout.setVisibility(View.GONE);
        inviteText = (TextView)headerView.findViewById(R.id.im_group_setting_TextView_invite);
        
        nameText = (TextView)headerView.findViewById(R.id.im_group_setting_TextView_changename);
        saveText=(TextView)headerView.findViewById(R.id.saveResult);
		fullInteractIcon=(ImageView)headerView.findViewById(R.id.im_group_setting_Image_full_interact);
		newMsgIcon=(ImageView)headerView.findViewById(R.id.im_group_setting_Image_newMsgNoti);
		msgSoundIcon=(ImageView)headerView.findViewById(R.id.im_group_setting_Image_msgNotiSound);
		topChatIcon=(ImageView)headerView.findViewById(R.id.im_group_setting_Image_setTopChat);
		fullInteractLayout=(RelativeLayout)headerView.findViewById(R.id.im_group_setting_RL_full_interact);
		fullInteractLayout.setVisibility(View.GONE);
		exitButton=(Button)headerView.findViewById(R.id.settingExitBtn);
		
        memberGridView=(HeaderGridView)findViewById(R.id.im_group_setting_GridView_list);
        // The header must be added before any adapter is set; it takes the first grid positions,
        // which onItemClick and onItemLongClick skip by subtracting 4.
        memberGridView.addHeaderView(headerView);
		memberGridView.setOnScrollListener(new ScrollListener());
		
		//同步消息弹出框
        this.syncDialog = new ConfirmPopupWindow(this);
        this.syncDialog.setTitle(R.string.sync_msg_p2p_group);
        this.syncDialog.addButton(R.string.sync_msg_for_current, new SyncCurrentClickListener(this));
        this.syncDialog.addButton(R.string.sync_msg_for_all, new SyncAllClickListener(this));

        //一键离开群组弹出框
        dialogBuilder = new AlertDialog.Builder(this)
        .setMessage(R.string.one_key_quit_memo)
        .setPositiveButton(R.string.confirm, new DestroyConfirmClickListener(this))
        .setNegativeButton(R.string.cancel, new ExitDialogCancelListener(this));
        // Created once here and shown from onClick when the exit button shows the one-key-quit
        // text; its confirm button dissolves the group.
        exitDialog=dialogBuilder.create();
        
        memberGridView.setOnItemClickListener(this);
        memberGridView.setOnItemLongClickListener(this);
        
        //群互动管理监听器
        groupManagerListener = new GroupChangeListener(this);
        // Registered here and removed in onDestroy; the two calls must stay paired so the listener
        // does not outlive the activity.
        XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(groupManagerListener);
    }
    
    protected void onStart(){
        super.onStart();
    }

    protected void onResume(){
        super.onResume();
        // Posting code 0 on every resume reloads the group after returning from the rename, member
        // management or invite screens.
        messageHandler.sendEmptyMessage(0);

    }

    protected void onDestroy(){
        if(groupManagerListener!=null){
        	// Removes the same listener instance that onCreate registered.
        	XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(groupManagerListener);
        }
        super.onDestroy();
    }
    
    public final void syncCurrentChat() {
		// The fetch runs on a new plain thread; without a network, code 10002 goes to uiHandler
		// instead.
		if (NetworkChecker.isNetworkAvailable(IMGroupSettingActivity.this)) {
			new Thread(new FetchGroupFileRunnable(this)).start();
		} else {
			uiHandler.sendEmptyMessage(10002);
		}
    }
    public final void syncAllChats() {
		if (NetworkChecker.isNetworkAvailable(IMGroupSettingActivity.this)) {
			new Thread(new FetchAllFileRunnable(this)).start();
		} else {
			uiHandler.sendEmptyMessage(10002);
		}
	}

	public void onClick(View v){
        switch(v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;

        // Reloads the group before reading its flag, then flips it; the label and the local field
        // change only if SessionManager reports the write succeeded.
        case R.id.save:

        	groupInfo = SessionManager.getInstance().getGroup(
        			groupId);
        	if("1".equals(groupInfo.save)){
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"save", "0")) {
        			
        			saveText.setText(R.string.unsave);
        			groupInfo.save="0";
        		}
        	}else{
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"save", "1")) {
        			saveText.setText(R.string.saved);
        			groupInfo.save="1";
        		}
        	}
        
        	break;
        
        case R.id.im_group_setting_RL_clearAllMsgs: 
            //清除所有消息记录
            SessionManager.getInstance().clearSessionMessages(groupId);
            // The messages are cleared synchronously before the toast is shown.
            super.showToastRes(R.string.clear_end);
            break;
        
        case R.id.im_group_setting_GridView_list:
            // A click on the grid itself leaves EDIT mode and refreshes the lists; in NORMAL mode
            // it does nothing.
            if(memberAdapter.getMode()==GroupSettingAdapter.Mode.EDIT) {
                memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
                memberAdapter.updateLists(groupInfo.getAllMembers(), groupInfo.owners);
            }
            break;
        case R.id.im_group_setting_Button_invite:
			// Opens dialog id 1 built in onCreateDialog, which asks before sending SMS invites.
			showDialog(1);// 是否发送短信
        	break;
        case R.id.im_group_setting_Layout_changename://修改群组名称
        	String memberId = UserSession.getInstance().userId;
        	//不是群主则提示
	        if(!groupInfo.owners.contains(memberId)){
	            // The denial toast is throttled to once per 10 seconds: taps at 0 s and 5 s give
	            // one toast, a tap at 11 s gives another.
	            long currentTime=System.currentTimeMillis();
	            if(currentTime-lastToastTime>10*1000){
	            showToastRes(R.string.im_no_upd_groupname_right);
	            lastToastTime=currentTime;
	            }
	            break;
	        }
            // Request code 0 ties the result to the rename branch in onActivityResult.
            Intent intent = new Intent(IMGroupSettingActivity.this,IMGroupChangeNameActivity.class);
			intent.putExtra("data", groupId);
			startActivityForResult(intent, 0);
        	break; 
        case R.id.member_manage:
        	Intent mngIntent = new Intent(IMGroupSettingActivity.this, IMGroupMemMngActivity.class);
        	mngIntent.putExtra("groupId", groupId);
			startActivity(mngIntent);
        	break;
        case R.id.im_group_setting_Image_newMsgNoti:
        	groupInfo = SessionManager.getInstance().getGroup(
        			groupId);
        	// Turning push off also disables the sound toggle and shows it off; turning push on
        	// restores the sound icon from the stored tone value.
        	if("1".equals(groupInfo.push)){
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"push", "0")) {
        			
        			newMsgIcon.setImageResource(R.drawable.btn_check_off_normal);
        			groupInfo.push="0";
        			msgSoundIcon.setEnabled(false);
        			msgSoundIcon.setImageResource(R.drawable.btn_check_off_normal);
        		}
        	}else{
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"push", "1")) {
        			newMsgIcon.setImageResource(R.drawable.btn_check_on_normal);
        			groupInfo.push="1";
        			msgSoundIcon.setEnabled(true);
        			if("1".equals(groupInfo.tone)){
        				msgSoundIcon.setImageResource(R.drawable.btn_check_on_normal);
        			}else{
        				msgSoundIcon.setImageResource(R.drawable.btn_check_off_normal);
        			}
        			
        		}
        	}
        	break;
        	
        case R.id.im_group_setting_Image_setTopChat:
        	groupInfo = SessionManager.getInstance().getGroup(
        			groupId);
        	if("1".equals(groupInfo.top)){
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"top", "0")) {
        			topChatIcon.setImageResource(R.drawable.btn_check_off_normal);
        			// Besides the group attribute, the session's pin state is updated too, passing
        			// true as the last argument.
        			SessionManager.getInstance().setSessionTop(groupId, "0", true);
        		}
        	}else{
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"top", "1")) {
        			topChatIcon.setImageResource(R.drawable.btn_check_on_normal);
        			SessionManager.getInstance().setSessionTop(groupId, "1", true);
        		}
        	}
        	
        	break;
        case R.id.im_group_setting_Image_msgNotiSound:
        	groupInfo = SessionManager.getInstance().getGroup(
        			groupId);
        	if("1".equals(groupInfo.tone)){
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"tone", "0")) {
        			msgSoundIcon.setImageResource(R.drawable.btn_check_off_normal);
        			groupInfo.tone="0";
        		}
        	}else{
        		if (SessionManager.getInstance().setGroupAttributes(groupId,
        				"tone", "1")) {
        			msgSoundIcon.setImageResource(R.drawable.btn_check_on_normal);
        			groupInfo.tone="1";
        		}
        	}
        	break;
        case R.id.im_group_setting_Image_full_interact:
			// Sends the inverse of the current interactState, e.g. "1" sends "0" and null sends
			// "1"; the callback handles the result.
			new ApiTaskRunner(this, new ToggleSettingCallback(this))
					.setRoomInteract(groupId, "1".equals(interactState) ? "0" : "1");
			break;
        case R.id.im_group_setting_Layout_uninstalled_client_member:
        	Intent memberIntent= new Intent(IMGroupSettingActivity.this, UnInstalledClientMemListActivity.class);
        	memberIntent.putExtra("groupId", groupId);
			startActivity(memberIntent);
            break;
        case R.id.im_group_setting_RL_syncSevenDayMsg: 
        	//同步消息选择框
            if (syncDialog != null && !syncDialog.isShowing()) {
               syncDialog.showAtLocation(findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } 
            break;
       case R.id.settingExitBtn:
            //依据按钮文案区分一键解散与两键退出
            if (!NetworkChecker.isNetworkAvailable(this)) {
                showToastRes(R.string.im_warning_network_check2);
                return;
            }
            // The branch depends on the button text set by the load tasks: the one-key-quit text
            // opens the dissolve confirmation, and any other text goes to the member and owner
            // checks below.
            if(getString(R.string.one_key_quit).equals(exitButton.getText().toString())){
               //一键退出群组，将被解散
               exitDialog.show();
               return;
            }else {
                
                // Plain members leave through LeaveGroupTask with a progress dialog; the owner
                // checks run only when the user is not in members.
                if (groupInfo.members != null && groupInfo.members.contains(UserSession.getInstance().userId)) {
                    //普通组员两键退出
                    showProgress(R.string.loading, true);
                    new LeaveGroupTask(IMGroupSettingActivity.this).start();
                    
                } else if (groupInfo.owners != null && groupInfo.owners.contains(UserSession.getInstance().userId)) {
                    
                    // With more than one owner, one owner may leave; a sole owner may only
                    // dissolve an empty group and is refused while members remain.
                    if (groupInfo.owners.size()>1) {
                        //有多个群主时两键退出
                        showProgress(R.string.loading, true);
                        new LeaveGroupThread(IMGroupSettingActivity.this).start();
                    } else {
                        if(groupInfo.members!=null && groupInfo.members.size()>0){
                            showToastRes(R.string.im_has_member_cant_exit);
                        } else {
                            showProgress(R.string.loading, true);
                            new DestroyGroupThread(IMGroupSettingActivity.this).start();
                        }
                    }
                }
               
            }
            break;   
        }
        // The early returns in the exit branch skip this base call; every other branch reaches it.
        super.onClick(v);
    }
    
    
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Turns the grid position into an item index by skipping the four header positions, e.g.
        // grid position 6 becomes item 2.
        position = position - 4;
        // Maps the mode to a case number through the cached table: NORMAL gives 1 and EDIT gives
        // 2; an unmapped mode gives 0 and matches no case.
        switch(buildModeOrdinalMap()[memberAdapter.getMode().ordinal()]) {
            case 1:
	                // The adapter's last two items are add and delete; with count 5, items 0 to 2
	                // open members, 3 opens the contact picker and 4 enters EDIT mode. With count
	                // 2 both items open the picker.
	                if(memberAdapter.getCount()==2&&position == (memberAdapter.getCount()-1)){
	                	Intent intent = new Intent(IMGroupSettingActivity.this, ContactMsgCenterActivity.class);
	    				intent.putExtra("launch", 1);
	    				intent.putExtra("groupid", this.groupId);
	    				startActivity(intent);
	                } else if(position == (memberAdapter.getCount()-2)) { //add
	                	Intent intent = new Intent(IMGroupSettingActivity.this, ContactMsgCenterActivity.class);
	    				intent.putExtra("launch", 1);
	    				intent.putExtra("groupid", this.groupId);
	    				startActivity(intent);
	                } else if(position == (memberAdapter.getCount()-1)) { //delete
	                    memberAdapter.setMode(GroupSettingAdapter.Mode.EDIT);
	                    memberAdapter.updateLists(groupInfo.getAllMembers(), groupInfo.owners);
	                } else {
						// Members are opened by their id with the China prefix added by
						// ImMessageUtils.
						ContactOpener.openContact(this, ImMessageUtils
								.addChinaPrefix(groupInfo.getAllMembers().get(
										position)));
	                }
                break;
            case 2:
                try {
                    // In EDIT mode the last item returns to NORMAL mode; every other item is a
                    // removal request.
                    if(position >= memberAdapter.getCount() - 1){
                        memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
                        memberAdapter.updateLists(groupInfo.getAllMembers(), groupInfo.owners);
                        return;
                    }
                    String memberid = groupInfo.getAllMembers().get(position);
                    String currentMemId = UserSession.getInstance().userId;
                    // Only owners may remove members; a network check comes first, and the removal
                    // runs on a new thread behind a progress dialog.
                    if(groupInfo.owners.contains(currentMemId)) {
                        if(!NetworkChecker.isNetworkAvailable(this)) {
                            showToastRes(R.string.im_warning_network_check2);
                            return;
                        }
                        showProgress(R.string.loading, true);
                        new Thread(new KickMemberRunnable(IMGroupSettingActivity.this, memberid)).start();
                    } else {
                        showToastRes(R.string.im_no_kick_right);
                    }
                    return;
                }catch(Exception e) { }
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view,int position,long id) {
        // A long press enters EDIT mode only from NORMAL mode and only when the index after
        // skipping the header is below the member count.
        if(memberAdapter.getMode() == GroupSettingAdapter.Mode.NORMAL && (position - 4) < groupInfo.getAllMembers().size()) {
            memberAdapter.setMode(GroupSettingAdapter.Mode.EDIT);
            memberAdapter.updateLists(groupInfo.getAllMembers(), groupInfo.owners);
            // Returning true consumes the long press, so the normal click handler does not also
            // run for it.
            return true;
        } else {
            return false;
        }
    }
    
  /**
   * Only id 1, the SMS invite confirmation, is built here; any other id goes to the base
   * implementation.
   */
  protected Dialog onCreateDialog(int id) {
    switch(id) {
        	/*
        	* 短信邀请
        	*/
    	case 1:
    			// Confirm runs InviteMembersClickListener and cancel runs DismissClickListener4.
    			AlertDialog dlg = new AlertDialog.Builder(this)
    							.setTitle(R.string.app_name)
    							.setMessage(R.string.will_send_sms_invite)
    							.setPositiveButton(R.string.confirm, new InviteMembersClickListener(this))
    							.setNegativeButton(R.string.cancel, new DismissClickListener4(this))
    							.create();
    			return dlg;
    	default:
    		break;

    }
	return super.onCreateDialog(id);
}
    
    // 缓存 Mode 枚举到 switch 分支编号的映射
    private static int[] modeOrdinalMap;

    /**
     * Builds the mode-to-case table on first use and caches it in the static field; later calls
     * return the same array.
     */
    static private int[] buildModeOrdinalMap() {
        int[] is = modeOrdinalMap;
        if(is == null) {
            is = new int[GroupSettingAdapter.Mode.values().length];
            try {
                // Each assignment is guarded with NoSuchFieldError, so a missing enum constant
                // leaves its slot at 0 instead of failing the build of the table.
                is[GroupSettingAdapter.Mode.EDIT.ordinal()] = 2;
            } catch(NoSuchFieldError noSuchFieldError) { }

            try {
                is[GroupSettingAdapter.Mode.NORMAL.ordinal()] = 1;
            } catch(NoSuchFieldError noSuchFieldError) { }
            // Rebuilding the table twice gives the same contents, so storing it without locking
            // does not change any result.
            modeOrdinalMap = is;
            return is;
        } else {
            return is;
        }
    }

	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// requestCode 0 comes from the change-name screen. The old name is captured first so it can
		// be restored.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// This reads groupInfo, so it assumes a group record was loaded before the rename
			// screen returned.
			final String oldName = groupInfo.getDisplayName();
			String name = data.getExtras().getString("result");
			// A null name blanks the label, then falls through to the restore and failure toast
			// below.
			if (name == null) {
				nameText.setText("");
			} else {
				nameText.setText(name);
				groupInfo.name = name;
                // The subject change is attempted with the new name already in groupInfo; on
                // success the early return skips the rollback and also the base onActivityResult
                // call.
                if(XmppSession.getInstance().connection.getGroupChatManager().changeGroupSubject(groupInfo)) {
                    showToastRes(R.string.im_upd_grouname_success);
                    return;
                }
            }
            // Reached when the name is null or the server change fails, putting back both the
            // label and the cached name.
            nameText.setText(oldName);
            groupInfo.name = oldName;
            showToastRes(R.string.im_upd_grouname_fail);
		}
		// Runs for every other request code and for a cancelled rename.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static accessors like this one let the external listeners, runnables and handlers read and
	 * write this activity's private fields.
	 */
	public static String getGroupId(IMGroupSettingActivity activity) {
		return activity.groupId;
	}

	public static GroupChatInfo getGroupInfo(IMGroupSettingActivity activity) {
		return activity.groupInfo;
	}

	public static ArrayList getInvitedNames(IMGroupSettingActivity activity) {
		return activity.invitedNames;
	}


	/**
	 * Written from outside this class; onClick reads it to pick the next full-interact value.
	 */
	public static void setInteractState(IMGroupSettingActivity activity, String interactState) {
		activity.interactState = interactState;
	}


	public static String getInteractState(IMGroupSettingActivity activity) {
		return activity.interactState;
	}

	public static ConfirmPopupWindow getSyncDialog(IMGroupSettingActivity activity) {
		return activity.syncDialog;
	}

	public static ImApiClient getGroupHelper(IMGroupSettingActivity activity) {
		return activity.groupHelper;
	}

	public static void setEventListener(IMGroupSettingActivity activity, ContactSyncManager eventListener) {
		activity.eventListener = eventListener;
	}

	public static ContactSyncManager getEventListener(IMGroupSettingActivity activity) {
		return activity.eventListener;
	}

	public static AlertDialog getExitDialog(IMGroupSettingActivity activity) {
		return activity.exitDialog;
	}

	public static MessageHandler getMessageHandler(IMGroupSettingActivity activity) {
		return activity.messageHandler;
	}

	public static Handler getUiHandler(IMGroupSettingActivity activity) {
		return activity.uiHandler;
	}
}
