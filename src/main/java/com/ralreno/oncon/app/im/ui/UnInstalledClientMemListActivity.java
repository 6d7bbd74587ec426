/*
 * Shows the members of the group whose id arrives in the launching intent, and offers a
 * confirmation dialog for sending SMS invites. Control runs through MemberHandler: onCreate sends
 * what=1, which starts queryInstalledInRoom with a ClientMemberResultListener that holds the
 * handler. A what=0 message carrying a list either fills the shared member list or, when the list
 * is null or empty, swaps the warning layout for the text view. what=2 shows a toast, and the
 * static accessors give outside classes the member list and the handler.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ApiTaskRunner;
import unnamed.CancelClickListener;
import unnamed.ClientMemberResultListener;
import unnamed.InviteSmsClickListener;
import unnamed.UninstalledMemberAdapter;

public class UnInstalledClientMemListActivity extends BaseActivity {
	
    private ListView memberListView ; 
    private RelativeLayout warningLayout ; 
    private TextView warningTextView ; 
    
	/**
	 * Backing list handed to the adapter; rows are added to this same instance, so
	 * notifyDataSetChanged is enough to show them.
	 */
	private ArrayList<String> members = new ArrayList<String>() ; 
	
	private UninstalledMemberAdapter adapter;
	private String groupId ;
	
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private MemberHandler memberHandler = new MemberHandler();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_im_uninstalled_client_mem_list);

	    warningTextView = (TextView) findViewById(R.id.im_uninstalled_client_mem_TV) ; 
	    warningLayout = (RelativeLayout) findViewById(R.id.im_uninstalled_client_mem_list_Layout_warning) ; 
		memberListView = (ListView) findViewById(R.id.im_uninstalled_client_mem_list_LV) ; 
		
		adapter = new UninstalledMemberAdapter(this,members);
		memberListView.setAdapter(adapter) ; 
		
	    groupId = getIntent().getStringExtra("groupId") ; 
	    // groupId is read on the line above, before the handler runs what=1, which passes it to
	    // queryInstalledInRoom.
	    memberHandler.sendEmptyMessage(1) ; 
	}
	
	@Override 
	public void onClick(View v) { 
		super.onClick(v) ; 
		switch(v.getId()) { 
			case R.id.common_title_TV_left : //取消
				UnInstalledClientMemListActivity.this.finish(); 
				break ; 
			case R.id.im_uninstalled_client_mem_list_TV_warning : //提醒他们安装客户端
		    	// 弹出界面
				showDialog(1) ; 
	    		break ; 
	    	default : 
			   break ; 
		}
	}
	
	protected Dialog onCreateDialog(int id) {
    	   if(id == 1) {
    		   return new AlertDialog.Builder(this)
    		   .setTitle(R.string.app_name)
    		   .setMessage(R.string.will_send_sms_invite)
    		   .setPositiveButton(R.string.confirm,new InviteSmsClickListener(UnInstalledClientMemListActivity.this))
    		   .setNegativeButton(R.string.cancel, new CancelClickListener(UnInstalledClientMemListActivity.this))
    		   .create() ; 
    	   }
		return super.onCreateDialog(id);
	   }

	public final class MemberHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// what=0 carries the member list in obj; null and an empty list take the same
				// branch.
				ArrayList<String> memberList = (ArrayList<String>) msg.obj;
				if (memberList == null || memberList.size() == 0) {
					warningLayout.setVisibility(View.GONE);
					warningTextView.setVisibility(View.VISIBLE); 

				} else {
					// Rows are appended to the existing list, not replacing it.
					getMembers(UnInstalledClientMemListActivity.this).addAll(memberList);
					adapter.notifyDataSetChanged();

				}
				break;
			case 1:
				new ApiTaskRunner(
						UnInstalledClientMemListActivity.this,
						new ClientMemberResultListener(MemberHandler.this))
						.queryInstalledInRoom(groupId);
				break;
			case 2:
				showToastRes(R.string.no_right_sendsms);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Raw-typed access to the list the adapter displays, for callers outside this class.
	 */
	public static ArrayList getMembers(UnInstalledClientMemListActivity activity) {
		return activity.members ; 
	}
	public static MemberHandler getHandler(UnInstalledClientMemListActivity activity) {
		return activity.memberHandler;
	}
}
