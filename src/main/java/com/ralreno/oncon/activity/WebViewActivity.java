/*
 * Hosts an in-app web page whose URL, title, share data, app id and launch type come from intent
 * extras. When a transact key is supplied, placeholders in the URL are filled with the user's
 * mobile number and with values passed through CipherUtil.encrypt before loading. Depending on
 * launchType, the title buttons and the back key step back through history, close the page, reload
 * the JS API's home page, open registration or show a share popup. onActivityResult delivers
 * file-chooser, contact-picker and social sign-on results to their waiting callbacks, and
 * onDestroy clears the share instance and the page's session store.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.ProgressBar;

import com.ralreno.core.util.js.SelectContacts;
import com.ralreno.core.util.js.SessionUtil;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.WebViewUI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CipherUtil;
import unnamed.ContactResolver;
import unnamed.EventIds;
import unnamed.ShareManager;
import unnamed.StatsReporter;
import unnamed.UserSession;
import unnamed.WebViewChromeClient;

public class WebViewActivity extends BaseActivity {
	public ProgressBar progressBar;
	private TitleView titleView;
	private WebViewUI webView;
	private String title = "";
	private String shareContent = "";
	private String shareIcon = "";
	/**
	 * Keeps the URL after placeholder substitution, and the share action reuses it.
	 */
	private String url="";
	/**
	 * Read with Bundle.getInt, so it is 0 when the "launch" extra is missing; only 14 and 19
	 * change the title bar and buttons.
	 */
	private int launchType;
	/**
	 * Set from outside through setFilePathCallback and cleared after one result is delivered.
	 */
	private ValueCallback<Uri> filePathCallback;
	public static TitleView getTitleView(WebViewActivity paramsWebViewActivity) {
		return paramsWebViewActivity.titleView;
	}

	public static WebViewUI getWebView(WebViewActivity paramsWebViewActivity) {
		return paramsWebViewActivity.webView;
	}

	public static String getTitle(WebViewActivity paramsWebViewActivity) {
		return paramsWebViewActivity.title;
	}

	public static void setFilePathCallback(WebViewActivity paramsWebViewActivity,
			ValueCallback paramsValueCallback) {
		paramsWebViewActivity.filePathCallback = paramsValueCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		titleView = ((TitleView) findViewById(R.id.title));
		titleView.setRightButtonVisible(false);
		webView = ((WebViewUI) findViewById(R.id.webview));
		webView.getJsApi().setmTitleView(titleView);
		progressBar = ((ProgressBar) findViewById(R.id.pbar));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		String transactKey="";
		try {
			url=getIntent().hasExtra("url")?getIntent().getStringExtra("url"):"";
			transactKey=getIntent().hasExtra("transact_key")?getIntent().getStringExtra("transact_key"):"";
			//原生账号加密处理
			if(!AppUtils.isBlank(transactKey)){
				// Runs only when a transact key is present; otherwise the URL is loaded as given,
				// placeholders included.
				String mobileno=AppUtils.nullToEmpty(UserSession.getInstance().mobile);
				ContactResolver contactResolver=new ContactResolver(this);
				String selfName=contactResolver.resolveName(UserSession.getInstance().mobile, true);
				// Each String.replace swaps every occurrence of its placeholder, and a placeholder
				// missing from the URL changes nothing.
				url=url.replace("${mobileno}", mobileno)
						.replace("${e_mobileno}", CipherUtil.encrypt(mobileno, transactKey))
						.replace("${e_imei}", CipherUtil.encrypt(AppUtils2.getDeviceId(MyApplication.getInstance()), 
								AppUtils2.getDeviceId(this)))
						.replace("${e_enter_code}", CipherUtil.encrypt(MyApplication.getInstance().appController.getEnterCode(), transactKey))
						.replace("${e_notesid}", CipherUtil.encrypt(MyApplication.getInstance().appController.getNotesId(), transactKey))
						.replace("${e_name}", CipherUtil.encrypt(selfName,transactKey))						
						.replace("${e_yyyyMMddHHmmssSSS}", CipherUtil.encrypt(AppUtils2.currentTimestampMillis(), transactKey))
						.replace("${e_username}", CipherUtil.encrypt(UserSession.getInstance().username,transactKey));						
			}
			// An exception while building or loading the URL skips loading; the title setup below
			// sits in its own try so it still runs.
			webView.loadUrl(url);
		} catch (Exception ex) {
		}
		
		try {
			title = getIntent().hasExtra("title")?getIntent().getStringExtra("title"):"";
			shareContent = getIntent().hasExtra("share_content")?getIntent().getStringExtra("share_content"):"";
			shareIcon = getIntent().hasExtra("share_icon")?getIntent().getStringExtra("share_icon"):"";
			titleView.setTitle(title);
			webView.getJsApi().mAppId = getIntent().hasExtra("app_id")?getIntent().getStringExtra("app_id"):"";
			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				launchType = bundle.getInt("launch");
				if(launchType == 14) {
					titleView.setRightText(getResources().getString(R.string.dialog_registor));
				} else if(launchType == 19) {
					titleView.setRightImage(R.drawable.ic_scan);
				}
			}
		} catch(Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 网页选择文件的结果
		if (requestCode == 1001) {
			if (filePathCallback == null) {
				return;
			}

			Uri results = null;

			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				if (data != null)
					results = data.getData();
			}
			// The callback gets null when the chooser was cancelled or returned no data, so the
			// page's file request is answered either way.
			filePathCallback.onReceiveValue(results);
			// Cleared so a later result with the same code is not delivered to a callback already
			// answered.
			filePathCallback = null;
		}
		if (requestCode == SelectContacts.REQUEST_CODE) {
			// Passes the "members" list only on RESULT_OK with data, otherwise null.
			SelectContacts.getInstance(this, null).returnContacts(resultCode == Activity.RESULT_OK
					&& data != null ? data.getStringArrayListExtra("members") : null);
		}

		// Every result, whatever its code, is also offered to the social SDK, which acts only when
		// it has a sign-on handler for that request code.
		UMSsoHandler ssoHandler = UMServiceFactory
				.getUMSocialService("android", RequestType.SOCIAL).getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.common_title_TV_left:
			goBackInHistory();
			break;
		case R.id.common_title_TV_left2:
			finish();
			break;
		case R.id.common_title_TV_right:
			// 注册登录页面--立即注册
			if(launchType == 14) {
				titleView.setRightText(getResources().getString(R.string.dialog_registor));
				// Records an analytics event with the username and mobile number, then opens
				// SecretActivity and closes this page.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("用户名", UserSession.getInstance().username);
				map.put("用户电话号码", UserSession.getInstance().mobile);
				MobclickAgent.onEvent(this, "enter_register_now", map);
				
				startActivity(new Intent(this, SecretActivity.class));
				finish();
			} else {
				//重新加载首页
				if(!TextUtils.isEmpty(webView.getJsApi().getHomePage())) {
					webView.loadUrl(webView.getJsApi().getHomePage());
				}
			}
			break;
		// Launch type 14 repeats the registration path with an extra StatsReporter event first; 19
		// shares, using shareContent as both title and text, an empty target URL, and the loaded
		// URL and icon.
		case R.id.common_title_TV_right2:
			if(launchType == 14) {
				StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER_NOW, null, null);
				titleView.setRightText(getResources().getString(R.string.dialog_registor));
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("用户名", UserSession.getInstance().username);
				map.put("用户电话号码", UserSession.getInstance().mobile);
				MobclickAgent.onEvent(this, "enter_register_now", map);
				
				startActivity(new Intent(this, SecretActivity.class));
				finish();
			} else if(launchType == 19) {
				//分享
				showShareDialog(shareContent, shareContent, "", url, shareIcon);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise default handling closes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			goBackInHistory();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 在网页历史中后退，无法后退时关闭页面
	 */
	private void goBackInHistory() {
		if (webView.canGoBack()) {
			// The list is a copy taken before navigating, so index i still refers to the old
			// history when the title is read below.
			WebBackForwardList backForwardList = webView.copyBackForwardList();// 获得WebBackForwardList对象
			int i = backForwardList.getCurrentIndex();// 获得当前页面的索引号
			// canGoBack means i is at least 1, so i of 1 leaves just one earlier entry and a
			// single step back is taken.
			if(i < 2) {
				webView.goBack();
				i--;
			} else {
				// Example: history A, B, B with i = 2 matches i - 1 but i is under 3, so it jumps
				// -2 to A and i becomes 0; with A, B, B, B and i = 3 it jumps -3 to A.
				if(backForwardList.getCurrentItem().getUrl().equals(backForwardList.getItemAtIndex(i - 1).getUrl())) {
					// 跳过与当前页面地址相同的历史记录
					if(i >= 3 && backForwardList.getCurrentItem().getUrl().equals(backForwardList.getItemAtIndex(i - 2).getUrl())) {
						webView.goBackOrForward(-3);
						i-=3;
					} else {
						webView.goBackOrForward(-2);
						i-=2;
					}
				} else {
					webView.goBack();
					i--;
				}
			}
			webView.bridgeConnected=true;
			// i is the target index in the copied list; the title comes from that entry, or is
			// empty when the entry has none.
			if(i >= 0) {
				WebHistoryItem item = backForwardList.getItemAtIndex(i);// 获得将要后退到的页面的相关项
				titleView
						.setTitle(AppUtils.nullToEmpty(item
								.getTitle()));// 获得该页面的标题，并设置为当前activity的标题
			}
		} else{
			finish();
		}
	}
	
	/**
	 * 分享
	 */
	public final void showShareDialog(String title, String content,
			String targetUrl, String url, String imageUrl) {
		// Resets showReport before init because ShareManager is reached through a shared instance.
		ShareManager.getInstance(this).showReport = false;
		ShareManager.getInstance(this).init(
				findViewById(R.id.topLayout),
				"",
				title,
				content, 
				targetUrl,
				"",
				url,
				imageUrl, 
				false,
				18);
		ShareManager.getInstance(this).showItemPopup();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the shared ShareManager instance held for this page.
		ShareManager.instance =null;
		String appId = webView.getJsApi().mAppId;
		// Session data is cleared only when an app id was passed in.
		if(!TextUtils.isEmpty(appId)) {
			SessionUtil.getInstance().clearSessionStore(
					getApplicationContext(), appId);
		}
	}
}
