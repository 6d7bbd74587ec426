/*
 * Shows one customer's details. onCreate reads the CustomerItem and the enterprise and department
 * extras, falling back to app defaults, and showCustomer fills the name, remark label, avatar and
 * phone list. The chat-or-invite button follows RegisterStatusRegistry, both from the immediate
 * lookup in showCustomer and from later onStatusChanged callbacks. Every view update goes through
 * DetailHandler by message code: 0 avatar, 1 registered, 2 unregistered, 3 other status, 4 choice
 * dialog. Editing opens CustomerEditActivity for a result, and a returned result code of 1 reloads
 * the customer and is passed back to this screen's caller by closePage.
 */
package com.ralreno.oncon.app.contact.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.CustomerApi;
import unnamed.CustomerDetailCallback;
import unnamed.CustomerDetailDialogListener;
import unnamed.CustomerDetailFieldListener;
import unnamed.CustomerInfoLoader;
import unnamed.CustomerItem;
import unnamed.DefaultContactActionHelper;
import unnamed.ImMessageUtils;
import unnamed.Logger;
import unnamed.MobileListAdapter;
import unnamed.NetworkChecker;
import unnamed.RegisterStatusRegistry;
import unnamed.UserSession;

public class CustomerDetailActivity extends BaseActivity
implements BitmapCache.OnBitmapLoaded, RegisterStatusRegistry.RegisterStatusCallback {
	public DefaultContactActionHelper dataHelper;
	private ListView mobileList;
	/**
	 * Request code for the edit screen; onActivityResult checks only the result code, not this
	 * value.
	 */
	private final static int CHOOSE_BRANCH_NAME = 100;
	private TextView chatOrInviteButton; 
	private CustomerItem employee;
	private MobileListAdapter mobileAdapter;
	private String contactName;
	public LinearLayout labelLayout;
	private TextView nameText, labelText;  
	private ImageView headPic;
	private String enterCode;
	
	private CustomerInfoLoader infoLoader ;
	private NetworkChecker networkHelper;
	String phoneNumber;
	
	/**
	 * Built once in onCreate and reused each time message 4 sets its items and shows it.
	 */
	AlertDialog.Builder notOnlineDialog;
	private String deptId;
	private String deptName;
	
	/**
	 * Set when the edit screen returns result 1; closePage then returns 1 to this screen's caller.
	 */
	private boolean employeeChanged = false;
	/**
	 * Static accessor to the remark label view for code that holds the activity.
	 */
	public static TextView getLabelText(CustomerDetailActivity act) {
		return act.labelText;
	}
	private DetailHandler detailHandler = new DetailHandler(this);
	
	public static DetailHandler getHandler(CustomerDetailActivity act) {
		return act.detailHandler;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_contact_customer_detail);
		dataHelper = new DefaultContactActionHelper(this);		
		infoLoader = new CustomerInfoLoader(this);
		networkHelper = new NetworkChecker(this);
		new CustomerApi(this);
		
		// showCustomer reads employee.mobile, so the "employee_key" extra must be supplied.
		Bundle extras = getIntent().getExtras();
		// With no extras at all, employee and the code and department fields below all stay unset.
		if( null != extras ) {
			employee = (CustomerItem)extras.getSerializable("employee_key");
			if(getIntent().hasExtra("enter_code")){
				enterCode = getIntent().getStringExtra("enter_code");
			}else{
				enterCode = MyApplication.getInstance().appController.getDefaultCode();
			}
			if(getIntent().hasExtra("dept_id")){
				deptId = getIntent().getStringExtra("dept_id");
			}else{
				// A missing dept_id falls back to the same default code as enter_code, and a
				// missing dept_name to the default name.
				deptId = MyApplication.getInstance().appController.getDefaultCode();
			}
			if(getIntent().hasExtra("dept_name")){
				deptName = getIntent().getStringExtra("dept_name");
			}else{
				deptName = MyApplication.getInstance().appController.getDefaultName();
			}
		}
		headPic = (ImageView)findViewById(R.id.detail_headpic);
		nameText =  (TextView)findViewById(R.id.detail_name);
		labelText = (TextView)findViewById(R.id.labelDetail);
		
		chatOrInviteButton = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
		labelLayout = (LinearLayout)findViewById(R.id.labelLayout);
		mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);
		
  		// setCancelable(true) lets the dialog be dismissed with the back key.
  		this.notOnlineDialog = new AlertDialog.Builder(CustomerDetailActivity.this);
    	notOnlineDialog.setTitle(R.string.sip_status_invalid);
    	notOnlineDialog.setCancelable( true );
    	// Runs last because it needs every view looked up above.
    	showCustomer();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is acted on; if reading the new "employee_key" extra throws, the
		// error is logged and the previous employee is shown again.
		if(resultCode==1){
			employeeChanged = true;
			try{
				employee = (CustomerItem) data.getExtras().getSerializable("employee_key");
			}catch(Exception e){
				Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			}
			showCustomer();
		}
	}
	
	private void showCustomer() {
		phoneNumber = employee.mobile;
		// The number passed through stripChinaPrefix is the one used for the remark, avatar, phone
		// list, status lookup, chat and invite.
		phoneNumber = ImMessageUtils.stripChinaPrefix(phoneNumber);
		contactName = employee.name;
		nameText.setText(contactName);
		// A privType of "M", ignoring case, gets the groupchat image on the title's right side.
		if( "M".equalsIgnoreCase(employee.privType) ){
			((TitleView)findViewById(R.id.title)).setRightImage(R.drawable.groupchat);
		}
		// Online, CustomerInfoLoader fills the label asynchronously through
		// CustomerDetailFieldListener. Offline, the stored remark name is used, and an empty one
		// makes the label row invisible while it keeps its space.
		if (networkHelper.isAvailable()) {
			infoLoader.load(phoneNumber, new CustomerDetailFieldListener(this));
		} else {
			String name = MyApplication.getInstance().appController.getRemarkName(phoneNumber);
			if("".equals(name)) {
				labelLayout.setVisibility(View.INVISIBLE);
			} else {
				labelText.setText(name);
				labelLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// The first requestBitmap call passes false and no listener, and its result, or the qmen
		// placeholder, is shown at once. The second call passes true and this activity, so
		// onBitmapLoaded can deliver a bitmap later.
		if (!AppUtils.isBlank(phoneNumber)) {
			List<String> mobiles = new ArrayList<String>();
			mobiles.add(phoneNumber);

			Bitmap bitmap = BitmapCache.getInstance().requestBitmap(phoneNumber, false, null);
			if (bitmap != null) {
				headPic.setImageBitmap(bitmap);
			} else {
				headPic.setImageResource(R.drawable.qmen);
			}

			BitmapCache.getInstance().requestBitmap(phoneNumber, true, this);
			mobileAdapter  = new MobileListAdapter(this, mobiles, contactName);
			mobileList.setAdapter(mobileAdapter);
		}
		// A new registry is made on each call with the session user id and this activity as
		// callback, so later changes arrive in onStatusChanged.
		RegisterStatusRegistry registry = new RegisterStatusRegistry(this, UserSession.getInstance().userId);
		registry.setCallback(this);
		// The lookup key is derived from the number: "+8613800000000" becomes "13800000000" and
		// "008613800000000" loses its 4 leading characters the same way. A number starting with
		// "00", or any number when the session country code is "0086", is used as is; otherwise
		// the country code is prepended.
		String status = null;
		//判断手机号码的国别
		if(phoneNumber.startsWith("+86")){
			status = registry.getRegisterStatus(phoneNumber.substring(3, phoneNumber.length()));
		}else if(phoneNumber.startsWith("0086")){
			status = registry.getRegisterStatus(phoneNumber.substring(4, phoneNumber.length()));
		}else if("0086".equals(UserSession.getInstance().getCountryCode()) || phoneNumber.startsWith("00")){
			status = registry.getRegisterStatus(phoneNumber);
		}else{
			status = registry.getRegisterStatus(UserSession.getInstance().getCountryCode()+phoneNumber);
		}
		
		// REGISTERED maps to message 1, UNREGISTERED to 2, and anything else, null included, to 3,
		// the same mapping onStatusChanged uses.
		if (RegisterStatusRegistry.REGISTERED.equals(status)) {
	    	Message msg = new Message();
	    	msg.what = 1;
	    	detailHandler.sendMessage(msg);
		} else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
	    	Message msg = new Message();
	    	msg.what = 2;
	    	detailHandler.sendMessage(msg);
		} else {
	    	Message msg = new Message();
	    	msg.what = 3;
	    	detailHandler.sendMessage(msg);
	    }
	}
	
	/**
	 * Holds the activity only through a WeakReference, so it does not keep a finished screen
	 * alive; messages that arrive after the activity is collected are dropped.
	 */
	public static final class DetailHandler extends Handler {
    	private WeakReference<CustomerDetailActivity> activityRef;
    	
    	DetailHandler(CustomerDetailActivity activity) {
    		activityRef = new WeakReference<CustomerDetailActivity>(activity);
    	}
    	
    	@Override
    	public final void handleMessage(Message msg) {
        	CustomerDetailActivity activity = activityRef.get();
        	if (activity == null) {
        		return;
        	}
        	switch (msg.what) {
        		case 0:
        			// For a null bitmap, the cache is asked again without a listener, and the
        			// placeholder is shown if it still returns nothing.
        			if( null == msg.obj ) {
    					Bitmap bitmap = BitmapCache.getInstance().requestBitmap(activity.phoneNumber, false, null);
    					if (bitmap != null) {
    						activity.headPic.setImageBitmap(bitmap);
    					} else {
    						activity.headPic.setImageResource(R.drawable.qmen);
    					}
        			} else {
        				activity.headPic.setImageBitmap((Bitmap)msg.obj);
        			}
        			break;
        		// Only code 1 sets the chat text; codes 2 and 3 both set the invite text, and
        		// onClick picks its action by comparing this text.
        		case 1:
        			activity.chatOrInviteButton.setText(R.string.chat);
        			activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
        			activity.chatOrInviteButton.setClickable(true);
        			break;
        		case 2:
        			activity.chatOrInviteButton.setText(R.string.invite);
        			activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
        			activity.chatOrInviteButton.setClickable(true);
        			break;
        		case 3:
        			activity.chatOrInviteButton.setText(R.string.invite);
        			activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
        			activity.chatOrInviteButton.setClickable(true);
        			break;
        		case 4:
        			// msg.obj must be a non-null String. It is split on a literal '|', so "a|b"
        			// yields two entries that are passed to CustomerDetailDialogListener with the
        			// sip_not_online_menu items.
        			String phone = (String)msg.obj;
      			    String[] phoneArray = phone.split("\\|");
        			activity.notOnlineDialog.setItems(R.array.sip_not_online_menu, new CustomerDetailDialogListener(this, phoneArray, activity));
        			activity.notOnlineDialog.show();
        			break;
        		default:
        			break;
        	}
        }
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Back is consumed and routed through closePage so the changed flag reaches the caller;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		closePage();
            retVal = true;
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			closePage();
			break;
		case R.id.detail_headpic: {
			Intent intent = new Intent(this, HeadBigActivity.class);
			intent.putExtra("data", phoneNumber);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
			break;
		}
		case R.id.common_title_TV_right: {
			// Passes along the same customer and context extras this screen received; the edit
			// result comes back to onActivityResult.
			Intent intent = new Intent(this, CustomerEditActivity.class);
			intent.putExtra("employee_key", employee);
			intent.putExtra("enter_code", enterCode);
			intent.putExtra("dept_id", deptId);
			intent.putExtra("dept_name", deptName);
			startActivityForResult(intent, CHOOSE_BRANCH_NAME);
			break;
		}
		case R.id.friend_detail_TV_ChatOrInvite : {
			// Button text that matches neither the chat nor the invite string does nothing.
			if(((TextView)v).getText().equals(getString(R.string.chat))){
				Intent intent = new Intent(this,IMMessageListActivity.class);
	    		intent.putExtra("data", phoneNumber);
	    		intent.putExtra("key_contactinfo_name", contactName);
				startActivity(intent);
			} else if(((TextView)v).getText().equals(getString(R.string.invite))){
				// Sends an invitation for the current number under the session's corpId, with "1"
				// as the third argument; CustomerDetailCallback receives the outcome.
				new ApiTaskRunner(CustomerDetailActivity.this, new CustomerDetailCallback(this))
					.sendInvitation(UserSession.getInstance().corpId, phoneNumber, "1");
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public final void onBitmapLoaded(String mobile, Bitmap bitmap) {
    	Message msg = new Message();
    	msg.what = 0;
    	msg.obj = bitmap;
    	detailHandler.sendMessage(msg);
	}

	
	@Override
	public final void onStatusChanged(String status) {
        if (RegisterStatusRegistry.REGISTERED.equals(status)) {
	    	Message msg = new Message();
	    	msg.what = 1;
	    	detailHandler.sendMessage(msg);
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
	    	Message msg = new Message();
	    	msg.what = 2;
	    	detailHandler.sendMessage(msg);
	    } else {
	    	Message msg = new Message();
	    	msg.what = 3;
	    	detailHandler.sendMessage(msg);
	    }
	}
	
	@Override
	public final void onBatchResult(List<String[]> result) {
	}
	
	/**
	 * Result 1 is set only after an edit came back; otherwise the screen finishes without setting
	 * a result.
	 */
	private void closePage() {
		if (employeeChanged) {
			this.setResult(1);
		}
		this.finish();
	}
}
