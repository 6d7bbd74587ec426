/*
 * Lets the user pick one of their organizations and switch the session to it. loadOrganizations
 * fills the list from CompanyListDao when its cache is under a day old, and otherwise requests the
 * list through ApiTaskRunner with ChooseOrganizationListener. OrgHandler, reached through
 * getHandler, handles three messages: 1002 reloads the list; 1004 rewrites the cache from
 * organizations and rebuilds the adapter; 1003 applies the result of a switch. selectedIndex is
 * shared by list taps, the handler and the switch button. Noti broadcasts post 1002, so the list
 * reloads when they arrive.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.CachedDialogTask;
import unnamed.ChooseOrganizationListener;
import unnamed.ChooseOrganizationRefreshListener;
import unnamed.CompanyItem;
import unnamed.CompanyListDao;
import unnamed.OrgListAdapter;
import unnamed.UserSession;

public class ChooseOrganizationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,OnNotiReceiver.NotiListener {

	/**
	 * Filled from the cache, or set from outside through setOrganizations; selectedIndex always
	 * indexes into this list.
	 */
	private ArrayList<CompanyItem> organizations;
	private ListView listView;
	private OrgListAdapter adapter;
	private CompanyListDao orgCache;
	private int selectedIndex;

	private LinearLayout applyRegLayout;
	private OnNotiReceiver notiReceiver;

	/**
	 * Assigns the given list as is; a later 1004 message writes its items into the cache and shows
	 * them.
	 */
	public static void setOrganizations(ChooseOrganizationActivity activity, ArrayList organizations) {
		activity.organizations = organizations;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_orgnization);
		listView = (ListView) findViewById(R.id.org_listview);
		// 去除listview点击时的黑色背景
		listView.setCacheColorHint(0);
		applyRegLayout = (LinearLayout) findViewById(R.id.applyfor_reg_ll);
		listView.setOnItemClickListener(this);
		
	    
	    // The receiver registered here is unregistered in onDestroy; the two calls must stay
	    // paired for the activity's lifetime.
	    IntentFilter filter = new IntentFilter();
		filter.addAction("ONCON_NOTI_DIALOG");
		
		notiReceiver = new OnNotiReceiver();
		notiReceiver.addListener("ONCON_NOTI_DIALOG", this);
		this.registerReceiver(notiReceiver, filter);
		loadOrganizations();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(notiReceiver);
		super.onDestroy();
	}

	// 填充数据
	public final void loadOrganizations() {
		try {
			// The DAO is created once, on first use, for the current session's user name.
			if(orgCache == null){
				orgCache = new CompanyListDao(UserSession.getInstance().userName);
			}
			String updTime = orgCache.getUpdTime(MyApplication.getInstance().appController.getOrgId());
			// A blank update time means nothing is cached for the current organization yet, so the
			// list is fetched from the server.
			if(AppUtils.isBlank(updTime) ){
				requestOrganizations();
			}else{
				// The pattern must match how the update time is stored. A parse failure is caught
				// below and only printed, which leaves the list unchanged.
				DateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(updTime);
				long time = System.currentTimeMillis() - date.getTime();
				// 86400000 ms is 24 hours. For example, a cache written 23 hours ago gives
				// 82,800,000, which is within the limit, so the cache is used.
				if(time <= 86400000L ){//缓存一天内直接重缓存里面取
					ArrayList<CompanyItem> orgs = orgCache.getAll();
					// Clearing in place keeps the same list object that was passed to the existing
					// adapter, which is then only told to refresh.
					if (organizations == null) {
						organizations = new ArrayList<CompanyItem>();
					} else {
						organizations.clear();
					}
					// Starts at 0, so the first row is selected when the current organization is
					// not in the list.
					selectedIndex = 0;
					for(int i = 0;i< orgs.size();i++){
						CompanyItem item = orgs.get(i);
						if(item.enterCode.equals(MyApplication.getInstance().appController.getOrgId())){
							selectedIndex = i;
							if("2".equals(orgCache.getRole(item.enterCode))){//是否有邀请企业账号
								applyRegLayout.setVisibility(View.VISIBLE);
							}
						}
						organizations.add(item);
					}
					if (adapter == null) {
						adapter = new OrgListAdapter(this, organizations,selectedIndex);
						listView.setAdapter(adapter);
					} else {
						adapter.setSelected(selectedIndex);
						adapter.notifyDataSetChanged();  
					}
				}else{
					requestOrganizations();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// A tap only marks the row; the switch itself happens when the right title button is
		// pressed.
		selectedIndex = position;
		this.adapter.setSelected(position);

	}

	// 自定义的Handler子类
	public final static class OrgHandler extends Handler {
		private WeakReference<ChooseOrganizationActivity> activityRef;

		OrgHandler(ChooseOrganizationActivity activity) {
			super();
			activityRef = new WeakReference<ChooseOrganizationActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			ChooseOrganizationActivity organizationActivity = activityRef.get();
			// The activity may already be gone when a message arrives; in that case the message is
			// dropped.
			if (organizationActivity == null) {
				return;
			}
			switch (msg.what) {
			// 查询企业列表耗时空间 ，改用缓存处理
			case 1002:
				organizationActivity.loadOrganizations();
				break;
			case 1004:
				if (organizationActivity.organizations != null) {
					// The cache is cleared before every item is inserted, so organizations that
					// are no longer returned do not remain.
					organizationActivity.orgCache.clear();
					organizationActivity.selectedIndex = 0;
					for(int i = 0;i<organizationActivity.organizations.size();i++){
						CompanyItem item = organizationActivity.organizations.get(i);
						organizationActivity.orgCache.insert(item);
						if(item.enterCode.equals(MyApplication.getInstance().appController.getOrgId())){
							organizationActivity.selectedIndex = i;
							if("2".equals(organizationActivity.orgCache.getRole(item.enterCode))){//是否有邀请企业账号
								organizationActivity.applyRegLayout.setVisibility(View.VISIBLE);
							}
						}
					}
					// Both branches build a fresh adapter with the recomputed selectedIndex and
					// attach it.
					if (organizationActivity.adapter == null) {
						organizationActivity.adapter = new OrgListAdapter(organizationActivity,
								organizationActivity.organizations,organizationActivity.selectedIndex);
						organizationActivity.listView.setAdapter(organizationActivity.adapter);
					} else {
						organizationActivity.adapter = new OrgListAdapter(organizationActivity,
								organizationActivity.organizations,organizationActivity.selectedIndex);
						organizationActivity.listView.setAdapter(organizationActivity.adapter);
					}
				} else {
					organizationActivity.showToastRes(R.string.no_company);
				}
				break;
			case 1003:

				// On code "0", the id and name of the row at selectedIndex are saved as the
				// current organization and the screen closes. Otherwise, the server's message is
				// shown, or a default failure text when the message is empty.
				ApiResult api = (ApiResult)msg.obj;
				if("0".equals(api.code)){
					organizationActivity.showToastRes(R.string.set_organization_success);
					MyApplication.getInstance().appController.setOrgId(organizationActivity.organizations.get(organizationActivity.selectedIndex).enterCode);
					MyApplication.getInstance().appController.setOrgName(organizationActivity.organizations.get(organizationActivity.selectedIndex).enterName);
					organizationActivity.finish();
				}else{
					if(TextUtils.isEmpty(api.message)){
						organizationActivity.showToastRes(R.string.set_organization_fail);
					}else{
						organizationActivity.showToast(api.message);
					}
				}
				break;
			}
		}
	}

	private OrgHandler orgHandler = new OrgHandler(this);


	public static OrgHandler getHandler(ChooseOrganizationActivity activity) {
		return activity.orgHandler;
	}

	/**
	 * The list is fetched asynchronously, and the result goes to ChooseOrganizationListener rather
	 * than being returned here.
	 */
	private void requestOrganizations() {
		try {
			new ApiTaskRunner(this,
					new ChooseOrganizationListener(this))
					.getCompanyList(true);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		// Returns early when no list is loaded or selectedIndex is past its end. Choosing the
		// current organization (compared case-insensitively) only shows a toast. Otherwise,
		// CachedDialogTask queries the cache for the chosen id with
		// ChooseOrganizationRefreshListener.
		case R.id.common_title_TV_right:
			//切换身份
			if (organizations == null || selectedIndex >= organizations.size()) {
				break;
			}
			String orgId = organizations.get(selectedIndex).enterCode;
			if (orgId.equalsIgnoreCase(MyApplication.getInstance().appController.getOrgId())) {
				showToastRes(R.string.organization_no_update);
			}else{
				CachedDialogTask cacheTask = new CachedDialogTask(this, new ChooseOrganizationRefreshListener(this));
				cacheTask.queryCache(orgId);
			}
			break;
		case R.id.applyfor_reg_btn:
			// Logs an analytics event carrying the user's name and phone number, then opens
			// SecretActivity.
			HashMap<String, String> hashMap = new HashMap<String,String>();
			hashMap.put("用户名",UserSession.getInstance().userName);
			hashMap.put("用户电话号码",UserSession.getInstance().phoneNumber);
			MobclickAgent.onEvent(ChooseOrganizationActivity.this,"enter_register_now",hashMap);
			startActivity(new Intent(ChooseOrganizationActivity.this,SecretActivity.class));
			break;
		}
	}

	@Override
	public final void onNotiReceived(String notiAction) {
		super.onNotiReceived(notiAction);
		// Any of the three actions posts 1002 to orgHandler, which calls loadOrganizations from
		// handleMessage instead of inside this callback.
		if("ONCON_NOTI_DIALOG".equals(notiAction) 
				|| "ONCON_FRIEND_CHANGED".equals(notiAction)
				|| "ONCON_MYATTENTION_CHANGEED".equals(notiAction)){
			orgHandler.sendEmptyMessage(1002);
		}
	}
}
