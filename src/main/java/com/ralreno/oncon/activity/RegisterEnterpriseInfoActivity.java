/*
 * Shows one of three enterprise pages in a WebView, chosen by the "type" extra, and offers buttons
 * to register an enterprise or create an entry. onCreate sets the title, the button text, typeCode
 * and pageUrl for the type, then starts RegisterEnterpriseInfoTask on a new thread. Other classes
 * read typeCode and replace pageUrl through the static accessors, and get WebHandler through
 * getHandler. The page loads only when WebHandler receives message 1 or 2, which load the current
 * pageUrl.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.app.contact.customer.OrgActivity;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.RegisterEnterpriseInfoTask;
import unnamed.StatsReporter;
import unnamed.UserSession;

public class RegisterEnterpriseInfoActivity extends BaseActivity  {
	private WebView webView;
	private WebHandler webHandler = new WebHandler(this);
	/**
	 * Set from the "type" extra. 1, 2 and 3 select the customer, service and team pages; any other
	 * value leaves the title, typeCode, pageUrl and button text empty.
	 */
	private int type = 0;
	private String typeCode = "";
	/**
	 * Filled in per type by onCreate and replaceable through setPageUrl. WebHandler loads whatever
	 * value is here when its message arrives.
	 */
	private String pageUrl = "";

	public static String getTypeCode(RegisterEnterpriseInfoActivity activity) {
		return activity.typeCode;
	}

	public static void setPageUrl(RegisterEnterpriseInfoActivity activity, String pageUrl) {
		activity.pageUrl = pageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = this.getIntent().getIntExtra("type", 0);
		new ContactManager(this);
		setContentView(R.layout.activity_register_enterprise_info);

		TextView createBtn = (TextView) this.findViewById(R.id.create_btn);
		TitleView t = (TitleView) this.findViewById(R.id.register_enterprise_info_title);
		String title = "";
		String createBtnText = "";
		if(type == 1){
			title = this.getString(R.string.my_customer);
			// Type 1 maps to "102", type 2 to "103" and type 3 to "101". The value is readable
			// through getTypeCode.
			typeCode = "102";
			pageUrl = "http://www.vendor.example/pages/mycustomer.html";
			createBtnText = getString(R.string.create_customer);
		}else if(type == 2){
			title = this.getString(R.string.my_service);
			typeCode = "103";
			pageUrl = "http://www.vendor.example/pages/myservice.html";
			createBtnText = getString(R.string.create_service);
		}else if(type == 3){
			title = this.getString(R.string.my_team);
			typeCode = "101";
			pageUrl = "http://www.vendor.example/pages/myteam.html";
			createBtnText = getString(R.string.create_team);
		}
		
		t.setTitle(title);
		createBtn.setText(createBtnText);
		webView = (WebView) this.findViewById(R.id.ad_wv);
		webView.getSettings().setJavaScriptEnabled(true);

		// Started after typeCode and pageUrl are set, so a task that reads them through the static
		// accessors sees this type's values. The WebView shows nothing until WebHandler gets
		// message 1 or 2.
		new Thread(new RegisterEnterpriseInfoTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.register_enter_info_btn:
			StatsReporter.onEvent(getApplicationContext(), EventIds.ENTERPRISE_REGISTER_NOW, null,null);
			
			// The event carries the session user name and phone number as attributes before
			// SecretActivity opens.
			HashMap<String, String> map = new HashMap<String,String>();  
	        map.put("用户名", UserSession.getInstance().userName);  
	        map.put("用户电话号码", UserSession.getInstance().phoneNumber); 
	        MobclickAgent.onEvent(this, "enter_register_now",map);
			
			this.startActivity(new Intent(this, SecretActivity.class));
			break;
		case R.id.create_btn:
			StatsReporter.onEvent(getApplicationContext(), EventIds.ENTERPRISE_CREATE, null,null);
			// Types 1 and 2 both open OrgActivity with no extras, so the intent does not tell them
			// apart. Type 3 opens EnterpriseEditTreeActivity, and any other type does nothing.
			if(type == 1){
				Intent intent = new Intent(this, OrgActivity.class);
				this.startActivity(intent);
				
			}else if(type == 2){
				Intent intent = new Intent(this, OrgActivity.class);
				this.startActivity(intent);
				
			}else if(type == 3){
				this.startActivity(new Intent(this, EnterpriseEditTreeActivity.class));
			}
			break;

		default:
			break;
		}
	}

	public static WebHandler getHandler(RegisterEnterpriseInfoActivity activity) {
		return activity.webHandler;
	}

	/**
	 * Holds the activity weakly and drops messages once it is collected. The handler is built with
	 * the activity, so loadUrl runs on the thread that created the WebView.
	 */
	public static final class WebHandler extends Handler {
		private WeakReference<RegisterEnterpriseInfoActivity> activityRef;

		WebHandler(RegisterEnterpriseInfoActivity activity) {
			activityRef = new WeakReference<RegisterEnterpriseInfoActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			RegisterEnterpriseInfoActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Messages 1 and 2 both load the current pageUrl. Other codes are ignored.
				act.webView.loadUrl(act.pageUrl);
				break;
			case 2:
				act.webView.loadUrl(act.pageUrl);
				break;
			default:
				break;
			}
		}
	}
}
