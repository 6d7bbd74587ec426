/*
 * Adds one customer. onCreate binds the form and reads the department id and name from the
 * launching intent. onClick validates the name, mobile and nickname before calling submitCustomer,
 * which runs AddCustomerTask off the main thread. The task builds a CustomerItem from the trimmed
 * fields plus the sex and deptId fields and posts it through CustomerApi. It then writes
 * statusCode and responseDesc onto the activity and sends message 1 to addHandler, which is
 * constructed with this activity.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomerAddEnterListener;
import unnamed.CustomerAddGenderListener;
import unnamed.CustomerAddHandler;
import unnamed.CustomerApi;
import unnamed.CustomerItem;
import unnamed.NetworkChecker;

public class CustomerAddActivity extends BaseActivity {
   	private NetworkChecker networkHelper;
   	CustomerApi customerService;
   	/**
   	 * Written by AddCustomerTask on its worker thread just before message 1 is sent; status "1"
   	 * with the enter_getenter_fail text marks a null reply or an exception.
   	 */
   	public String statusCode;
   	public String responseDesc;
   	private TextView chooseView;
   	private String deptName;
   	String deptId;
   	/**
   	 * Sex sent with the customer if nothing changes it; it is the localized detail_man string, not
   	 * a code.
   	 */
   	public String sex = MyApplication.getInstance().getString(R.string.detail_man);
    private RadioGroup sexGroup;
	EditText nameEdit;
	EditText mobileEdit;
	EditText nicknameEdit;
	EditText emailEdit;
    
    @SuppressLint("HandlerLeak")
	Handler addHandler = new CustomerAddHandler(CustomerAddActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the form first opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.app_contact_customer_add);
		networkHelper = new NetworkChecker(this);
		customerService = new CustomerApi(this);
		
		chooseView = ((TextView)findViewById(R.id.chooseBTV));
		sexGroup = ((RadioGroup)this.findViewById(R.id.sexGroup));
		nameEdit = ((EditText)this.findViewById(R.id.name));
		mobileEdit = ((EditText)this.findViewById(R.id.mphone));
		findViewById(R.id.ophone);
		nicknameEdit = ((EditText)this.findViewById(R.id.nickname));
		emailEdit = ((EditText)this.findViewById(R.id.email));
			if(getIntent().hasExtra("enter_code")){
				getIntent().getStringExtra("enter_code");
			} else {
				MyApplication.getInstance().appController.getDefaultCode();
			}
			// Missing department extras become empty strings, so the chooser label and the deptId
			// sent to the server are not null.
			if(getIntent().hasExtra("dept_id")){
				deptId = getIntent().getStringExtra("dept_id");
			} else {
				deptId = "";
			}
			if(getIntent().hasExtra("dept_name")){
				deptName = getIntent().getStringExtra("dept_name");
			} else {
				deptName = "";
			}

		chooseView.setText(deptName);
		// Editor actions on the email field go to CustomerAddEnterListener, which is given this
		// activity.
		emailEdit.setOnEditorActionListener(new CustomerAddEnterListener(this));
		sexGroup.setOnCheckedChangeListener(new CustomerAddGenderListener(this));
	}
    
	/**
	 * Checks nothing itself; callers are expected to validate the form first, as onClick does.
	 */
	public final void submitCustomer() {
		showProgress(R.string.toast_enter_adding_branch, false);
		AddCustomerTask task = new AddCustomerTask();
		// The task ignores its parameters, so an empty array is passed.
		task.execute(new String[0]);
	}

    // Sends the entered customer to the server and reports the result to the handler.
    final class AddCustomerTask extends
    	AsyncTask< String, String, String >
	{
    	/**
    	 * Lets the worker code read the form fields and write the result fields of the outer
    	 * activity.
    	 */
    	private CustomerAddActivity activity;
    	
        AddCustomerTask() {
        	this.activity = CustomerAddActivity.this;
        }

  		@Override
  		protected final String doInBackground(String... params) {
  			return this.addCustomer();
  		}

  		@Override
  		protected final void onProgressUpdate(String... arrResult) {
  			
  		}
  		
  		@Override
  		protected final void onPostExecute(String arrResult) {
  			
  		}
  		
  		/**
  		 * Calls customerService.addCustomer synchronously and maps the reply to statusCode and
  		 * responseDesc; the returned string is not used by onPostExecute.
  		 */
  		private String addCustomer(){
  			try {
  				CustomerItem employee = new CustomerItem();
  				employee.name = activity.nameEdit.getText().toString().trim();
  				employee.mobile = activity.mobileEdit.getText().toString().trim();
  				employee.email = activity.emailEdit.getText().toString().trim();
  				employee.nickname = activity.nicknameEdit.getText().toString().trim();
  				employee.sex = activity.sex;
  				employee.deptId = activity.deptId;
  				List<CustomerItem> employeeList = new ArrayList<CustomerItem>();
  				employeeList.add(employee);
  				JSONObject jsonObject = activity.customerService.addCustomer(employee);
  				try {
  					// A null reply counts as failure with status "1". If the reply lacks "status"
  					// or "resp_desc", the JSONException is only printed and the handler is still
  					// notified with whatever values are set.
  					if(null!=jsonObject){
  						activity.statusCode = jsonObject.getString("status");
  						activity.responseDesc = jsonObject.getString("resp_desc");
  					}else{
  						activity.statusCode = "1";
  						activity.responseDesc = activity.getString(R.string.enter_getenter_fail);
  					}
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
  				// The message carries no data; the handler reads the outcome from the activity's
  				// fields.
  				activity.addHandler.sendEmptyMessage(1);

  			} catch (Exception e) {
  				// Any other exception is logged and reported to the handler as a failure, like a
  				// null reply. The return value is always "".
  				Log.e("com.ralreno.cqyd", e.getMessage(), e);
  				activity.statusCode = "1";
  				activity.responseDesc = activity.getString(R.string.enter_getenter_fail);
  				activity.addHandler.sendEmptyMessage(1);
  			}
  			return "";
  		}
  	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			this.finish();
			break;
		case R.id.common_title_TV_right:
			// Checks run in the order name, mobile, nickname, and only the first failure shows a
			// toast. A trimmed mobile shorter than 11 characters, e.g. "1380013800" with 10, gets
			// the same message as an empty one.
			String mobile = mobileEdit.getText().toString().trim();
			if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
				showToast(getString(R.string.empty_enter_name));
			  break;	
			} else if( TextUtils.isEmpty(mobile)
					||mobile.length()<11){
			  showToast(getString(R.string.empty_enter_phone));
			  break;
			} else if( TextUtils.isEmpty(nicknameEdit.getText().toString().trim())){
			  showToast(getString(R.string.empty_nickname));
			  break;
			} else if (networkHelper.isAvailable()) {
				submitCustomer();
			} else {
				showToastRes(R.string.im_warning_network_check);
			}
			break;
		default:
			break;
		}
	}

}
