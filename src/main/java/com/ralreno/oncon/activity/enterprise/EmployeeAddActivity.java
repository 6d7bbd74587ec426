/*
 * Shows a form for adding an employee to the department passed in the intent under "key_dept".
 * onCreate connects the views and attaches listener objects, each built with this activity. The
 * right title button checks that the name is not empty and that the mobile number has at least 11
 * characters, then checks the network. addEmployee shows a progress dialog, clears employees and
 * runs EmployeeAddSaveTask on a new thread. Most of the state is public, and handler and the
 * listener objects are given the activity itself.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AddressBookApi;
import unnamed.DeptChooseDialog;
import unnamed.Dept;
import unnamed.DeptDao;
import unnamed.Employee;
import unnamed.EmployeeAddDeptClickListener;
import unnamed.EmployeeAddEditorActionListener;
import unnamed.EmployeeAddGenderListener;
import unnamed.EmployeeAddHandler;
import unnamed.EmployeeAddItemClickListener;
import unnamed.EmployeeAddSaveTask;
import unnamed.NetworkChecker;
import unnamed.UserSession;

public class EmployeeAddActivity extends BaseActivity {
    public EditText        nameEdit;
    public EditText        mobileEdit;
    public EditText        idEdit;
    public TextView        branchText;
    public EditText        emailEdit;
    /**
     * Defaults to "1"; the edit screen maps "1" to the first radio button and "0" to the second.
     */
    public String          sex          = "1";
    public ArrayList<Employee>  employees    = new ArrayList<Employee>();
    public Dept department;
    public AddressBookApi enterpriseApi;
    public String          status;
    public ArrayList<Dept> departments   = new ArrayList<Dept>();
    public String          respDesc;
    private DeptDao dataStore;
    private NetworkChecker networkChecker;
    private RelativeLayout branchLayout;
    private RadioGroup     sexGroup;
    /**
     * Created during field initialization, which happens on the thread that builds the activity,
     * and given the activity itself.
     */
    public Handler handler = new EmployeeAddHandler(this);
    public DeptChooseDialog deptDialog;
    public AdapterView.OnItemClickListener itemClickListener = new EmployeeAddItemClickListener(this);
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        networkChecker = new NetworkChecker(this);
        enterpriseApi = new AddressBookApi(this);
        // Wraps the session's shared dataStore; other code can reach it only through getDataStore.
        dataStore = new DeptDao(UserSession.getInstance().dataStore);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // The intent must carry a Dept under "key_dept"; otherwise department stays null and
            // reading department.name below throws.
            department = (Dept) bd.getSerializable("key_dept");
        }
        setContentView(R.layout.employee_add);
        branchText = (TextView) findViewById(R.id.chooseBTV);
        branchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameEdit = (EditText) findViewById(R.id.empName);
        mobileEdit = (EditText) findViewById(R.id.empMobile);
        idEdit = (EditText) findViewById(R.id.empId);
        emailEdit = (EditText) findViewById(R.id.empEmail);
        branchText.setText(department.name);
        emailEdit.setOnEditorActionListener(new EmployeeAddEditorActionListener(this));
        sexGroup.setOnCheckedChangeListener(new EmployeeAddGenderListener(this));
         branchLayout.setOnClickListener(new EmployeeAddDeptClickListener(this));
    }

    public final void addEmployee() {
        showProgress(R.string.toast_enter_adding_branch, false);
        // Each save run starts with an empty employees list.
        employees.clear();
        // The save runs off the main thread, after the progress dialog is shown.
        new Thread(new EmployeeAddSaveTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_right:
            final String mobile = mobileEdit.getText().toString().trim();
            if ("".equals(nameEdit.getText().toString().trim())) {
                showToast(getString(R.string.empty_enter_name));
            } else if ("".equals(mobile) || mobile.length() < 11) {
                showToast(getString(R.string.empty_enter_phone));
            } else {
                // With no network, the user gets a warning and no thread is started.
                if (networkChecker.isNetworkAvailable()) {
                    addEmployee();
                } else {
                    showToastRes(R.string.im_warning_network_check);
                }
            }
            break;
        case R.id.common_title_TV_left:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * A static accessor, because dataStore itself is private.
     */
    public static DeptDao getDataStore(EmployeeAddActivity activity) {
        return activity.dataStore;
    }

}
