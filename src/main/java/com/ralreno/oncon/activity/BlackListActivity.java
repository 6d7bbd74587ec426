/*
 * Loads the user's blacklist on a background task and shows it in a list, with a blocking progress
 * dialog until the static handler receives the result or an error. The handler holds the activity
 * weakly and drops messages once the activity is gone. Two static helpers check whether a phone
 * number matches stored entries, trying the number as given and then its local form.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.BlackListAdapter;
import unnamed.BlacklistItemClickListener;
import unnamed.BlacklistLoadTask;
import unnamed.ContactManager2;
import unnamed.MemberDao;
import unnamed.UserSession;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseActivity {
	private ListView listView;// 列表
	private ArrayList<String> blackList;
	private BlackListAdapter adapter;
	private BlackListHandler blackListHandler = new BlackListHandler(this);
	/**
	 * Static accessor used by the handler; it returns null until a load result arrives.
	 */
	public static ArrayList getBlackList(BlackListActivity o) {
		return o.blackList;
	}
	
	public static BlackListHandler getHandler(BlackListActivity o) {
		return o.blackListHandler;
	}
	
	/**
	 * Static nested class with a weak reference, so a pending message does not keep a destroyed
	 * activity alive.
	 */
	public final static class BlackListHandler extends Handler {
		
		private WeakReference<BlackListActivity> activityRef = null;

		BlackListHandler(BlackListActivity activity) {
			activityRef = new WeakReference<BlackListActivity>(activity);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			BlackListActivity o = activityRef.get();
			if (o == null) {
				return;
			}
			// The cast happens before the switch, so every message sent here is expected to carry
			// an ApiResult in obj.
			ApiResult apiResult = (ApiResult) msg.obj;
			switch (msg.what) {
			case 1:
				o.hideProgress();
				o.blackList = (ArrayList<String>) apiResult.getResult();
				// A null or empty list leaves the list view without an adapter and shows a no-data
				// toast.
				if (BlackListActivity.getBlackList(o) != null && BlackListActivity.getBlackList(o).size() > 0) {
					o.adapter = new BlackListAdapter(o, BlackListActivity.getBlackList(o));
					o.listView.setAdapter(o.adapter);
				} else {
					o.showToast(o.getResources().getString(R.string.no_data));
				}
				break;
			case 2:
				o.hideProgress();
				// Shows the server message when there is one, otherwise a generic no-response
				// text.
				if (TextUtils.isEmpty(apiResult.message)) {
					o.showToast(o.getResources().getString(R.string.enter_error_servernoresponse));
				} else {
					o.showToast(apiResult.message);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		listView = (ListView) findViewById(R.id.black_list);
		
		showProgress(R.string.wait, false);
		BlacklistLoadTask blacklistLoadTask = new BlacklistLoadTask(this);
		new Thread(blacklistLoadTask).start();
		
		// Item clicks go to a separate listener class that is given this activity.
		listView.setOnItemClickListener(new BlacklistItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Searches the contact store for the number, then for its local form; returns true if either
	 * search finds at least one entry.
	 */
	public static boolean isInBlackListDb(String phone) {
		boolean result = false;
		List mems = ContactManager2.getInstance(MyApplication.getInstance()).searchContacts(phone);
		if (mems != null && mems.size() > 0) {
			result = true;
		} else {
			String temp = AppUtils.toLocalPhoneNumber(phone);
			mems = ContactManager2.getInstance(MyApplication.getInstance()).searchContacts(temp);
			if (mems != null && mems.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Same two-step lookup as isInBlackListDb, but against member records from MemberDao.
	 */
	public static boolean isInBlackList(String mobile) {
		boolean result = false;
		List mems = new MemberDao(UserSession.getInstance().context).searchMembers(mobile);
		if (mems != null && mems.size() > 0) {
			result = true;
		} else {
			String m = AppUtils.toLocalPhoneNumber(mobile);
			mems = new MemberDao(UserSession.getInstance().context).searchMembers(m);
			if (mems != null && mems.size() > 0) {
				result = true;
			}
		}
		return result;
	}
}
