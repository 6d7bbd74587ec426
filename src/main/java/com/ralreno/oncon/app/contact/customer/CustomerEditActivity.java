/*
 * Edits an existing customer. onCreate reads the CustomerItem and department extras, prefills the
 * fields and the sex radio group, and hides the branch row when no department name came in.
 * onClick applies the same name, mobile and nickname checks as the add screen, then runs
 * CustomerEditSaveTask on a new thread. The fields, customerService, the result strings and
 * editHandler are public, and CustomerEditSaveTask, CustomerEditHandler and
 * CustomerEditGenderListener are each constructed with this activity.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.CustomerApi;
import unnamed.CustomerEditGenderListener;
import unnamed.CustomerEditHandler;
import unnamed.CustomerEditSaveTask;
import unnamed.CustomerItem;
import unnamed.NetworkChecker;

public class CustomerEditActivity extends BaseActivity {
   	private NetworkChecker networkHelper;
   	public CustomerApi customerService;
   	public String statusCode;
   	public String responseDesc;
   	private TextView clientIdText, chooseBranchText;
   	private String deptName;
   	public CustomerItem employee;
   	public String deptId;
   	/**
   	 * Overwritten with employee.sex in onCreate.
   	 */
   	public String sex = MyApplication.getInstance().getString(R.string.detail_man);
    private RadioGroup sexGroup;
    public EditText nameEdit, mobileEdit, nicknameEdit, emailEdit;
	private ArrayList<String> enterCodeList = new ArrayList<String>();
    
    @SuppressLint("HandlerLeak")
	public Handler editHandler = new CustomerEditHandler(CustomerEditActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.app_contact_customer_edit);
		networkHelper = new NetworkChecker(this);
		customerService = new CustomerApi(this);

		// The "employee_key" extra is a precondition, because the prefill below reads employee
		// without a null check.
		Bundle extras = getIntent().getExtras();
		if( null != extras ) {
			employee = (CustomerItem)extras.getSerializable("employee_key");
			if(getIntent().hasExtra("enter_code")){
				getIntent().getStringExtra("enter_code");
			}
			if(getIntent().hasExtra("dept_id")){
				deptId = getIntent().getStringExtra("dept_id");
			}else{
				deptId = "";
			}
			if(getIntent().hasExtra("dept_name")){
				deptName = getIntent().getStringExtra("dept_name");
			}else{
				deptName = "";
			}
		}
		
		chooseBranchText = ((TextView)findViewById(R.id.chooseBTV));
		sexGroup = ((RadioGroup)this.findViewById(R.id.sexGroup));
		nameEdit = ((EditText)this.findViewById(R.id.name));
		mobileEdit = ((EditText)this.findViewById(R.id.mphone));
		findViewById(R.id.ophone);
		nicknameEdit = ((EditText)this.findViewById(R.id.nickname));
		clientIdText = ((TextView)this.findViewById(R.id.client_id));
		emailEdit = ((EditText)this.findViewById(R.id.email));
		
		// The branch row is shown only for a non-empty department name; otherwise GONE removes it
		// from the layout entirely.
		if (TextUtils.isEmpty(deptName)) {
			this.findViewById(R.id.chooseBranchLayout).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.chooseBranchLayout).setVisibility(View.VISIBLE);
			chooseBranchText.setText(deptName);
		}
		nameEdit.setText(employee.name);
		mobileEdit.setText(employee.mobile);
		nicknameEdit.setText(employee.nickname);
		clientIdText.setText(employee.clientId);
		emailEdit.setText(employee.email);
		sex = employee.sex;
		// The first two radio group children are preset by comparing the stored sex to the
		// localized man and woman strings. Any other value leaves both unchecked while sex keeps
		// that value.
		if(MyApplication.getInstance().getString(R.string.detail_man).equals(sex)){
			((RadioButton)sexGroup.getChildAt(0)).setChecked(true);
		}else if(MyApplication.getInstance().getString(R.string.detail_woman).equals(sex)){
			((RadioButton)sexGroup.getChildAt(1)).setChecked(true);
		}
		// Registered after the preset, so the setChecked calls above run before this listener is
		// attached.
		sexGroup.setOnCheckedChangeListener(new CustomerEditGenderListener(CustomerEditActivity.this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			this.finish();
			break;
		case R.id.common_title_TV_right:
			// The same order applies: name, then a trimmed mobile of at least 11 characters, then
			// nickname, and the first failure shows a toast and stops.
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
				// The progress indicator is shown before the save thread starts, and
				// CustomerEditSaveTask gets this activity to read the form from.
				showProgress(R.string.toast_enter_saveing_branch, false);
				new Thread(new CustomerEditSaveTask(this)).start();
			} else {
				showToastRes(R.string.im_warning_network_check);
			}
			break;
		default:
			break;
		}
	}

}
